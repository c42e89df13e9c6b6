/*
 * Robolectric tests for the local-news list. The first test pages the list, refreshes it back to
 * the first page, and opens a row, checking the extras passed and the view count kept in the
 * store. The second test removes every news row of type 42 from the store to show the no-data
 * view, then stops StubServer to show the retry button, and restarts it to check that retry loads
 * the first page.
 */
package com.miletra.citybaobase.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.citybao.jinhua.R;
import com.google.gson.JsonArray;
import com.miletra.citybaobase.AppRule;
import com.miletra.citybaobase.news.ui.HomeNewsActivity;
import com.miletra.citybaobase.news.ui.NewsDetailsActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeNewsTest {

    @Rule
    public final AppRule app = new AppRule();

    private static int rows(ListView list) {
        // Header and footer views are subtracted so only news rows count.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void pagesRefreshesAndOpensTheTappedItem() {
        HomeNewsActivity news = app.start(HomeNewsActivity.class);
        assertEquals("本地新闻", ((TextView) news.findViewById(R.id.mTitleTV)).getText().toString());
        ListView list = AppRule.find(news.findViewById(R.id.mContainerSLVC), ListView.class);
        assertEquals(10, rows(list));

        app.pullUp(list);
        // One pull adds three rows to the first ten.
        assertEquals(13, rows(list));
        list.setSelection(0);
        // Moves to the top and lets the main looper run 50 ms so the list is settled there; a pull
        // with true then refreshes to the first ten rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        app.pull(list, true);
        assertEquals(10, rows(list));

        app.clickItem(list, 1);
        Intent detail = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("金华火腿文化节下月开幕", detail.getStringExtra("MainTitle"));
        // Row position 1 is news 102; opening it raises its stored view_num to 24.
        assertEquals("102", detail.getStringExtra("newsId"));
        assertEquals(24, app.store().find("news", "pkid", "102").get("view_num").getAsInt());
    }

    @Test
    public void emptyAndFailedLoadsShowTheirViews() throws Exception {
        JsonArray news = app.store().table("news");
        // Walks backwards so removing an element does not shift the ones still to be checked.
        for (int i = news.size() - 1; i >= 0; i--) {
            if ("42".equals(news.get(i).getAsJsonObject().get("newsType").getAsString())) {
                news.remove(i);
            }
        }
        HomeNewsActivity empty = app.start(HomeNewsActivity.class);
        assertNotNull(empty.findViewById(R.id.mNoDataTV));

        StubServer.stop();
        HomeNewsActivity failed = app.start(HomeNewsActivity.class);
        View retry = failed.findViewById(R.id.mTryAgainB);
        assertNotNull(retry);
        StubServer.start();
        // Retry runs only after the server is back; settling lets the reload finish before the
        // rows are counted.
        retry.performClick();
        app.settle();
        assertEquals(10, rows(AppRule.find(failed.findViewById(R.id.mContainerSLVC), ListView.class)));
    }
}
