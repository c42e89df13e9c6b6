/*
 * Robolectric tests for the government-affairs screen, which holds a dynamic-news tab and an
 * open-information tab, each a fragment with its own paged list. A shared AppRule starts screens,
 * clicks views and list rows, pulls lists to load more, and reads the data store behind the app.
 * The first test checks that switching tabs hides one list and shows the other without dropping
 * pages already loaded. The second test checks that a row starts the detail screen with the item's
 * fields and that a view is counted in the store.
 */
package com.miletra.citybaobase.govermentaffairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.AppRule;
import com.miletra.citybaobase.govermentaffairs.ui.DynamicInformationFragment;
import com.miletra.citybaobase.govermentaffairs.ui.GovAffairsDetailsActivity;
import com.miletra.citybaobase.govermentaffairs.ui.GovermentAffairsActivity;
import com.miletra.citybaobase.govermentaffairs.ui.OpenInformationFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GovermentAffairsTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Compares exact classes, so a subclass of the tab never matches. Returns null both when no
     * such fragment is attached and when it is hidden, which is how the first test tells that a
     * tab was switched away.
     */
    private static ListView list(GovermentAffairsActivity screen, Class<?> tab) {
        for (android.support.v4.app.Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == tab) {
                return fragment.isHidden() ? null : AppRule.find(fragment.getView(), ListView.class);
            }
        }
        return null;
    }

    private static String firstTitle(ListView list) {
        // Position getHeaderViewsCount() is the first data row after any header views. Passing a
        // null convertView binds a fresh row instead of reusing a shown one.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(R.id.mTileTV)).getText().toString();
    }

    @Test
    public void twoTabsListTheirOwnNewsAndKeepThem() {
        GovermentAffairsActivity screen = app.start(GovermentAffairsActivity.class);
        assertEquals("政务", ((TextView) screen.findViewById(R.id.mTitleTV)).getText().toString());
        ListView dynamic = list(screen, DynamicInformationFragment.class);
        // getCount includes two positions that are not news rows, so the first page of ten rows
        // reads as 12.
        assertEquals(10 + 2, dynamic.getCount());
        assertEquals("市政府召开常务会议", firstTitle(dynamic));
        // One pull adds a second page of two rows, giving 12 rows and a count of 14.
        app.pullUp(dynamic);
        assertEquals(12 + 2, dynamic.getCount());

        // Tapping the tab that is already shown comes before the switch, so the test also covers a
        // repeat tap on the current tab.
        app.click(screen, R.id.mDynamicTV);
        app.click(screen, R.id.mOpenTV);
        assertNull(list(screen, DynamicInformationFragment.class));
        ListView open = list(screen, OpenInformationFragment.class);
        assertEquals(4 + 2, open.getCount());
        assertEquals("2026年财政预算公开", firstTitle(open));
        assertTrue(open.isShown());
        app.clickItem(open, 0);
        assertEquals("政务公开", shadowOf(screen).getNextStartedActivity().getStringExtra("mTitle"));

        app.click(screen, R.id.mDynamicTV);
        // Still 14 after switching back, so returning to a tab keeps the pages it had rather than
        // reloading only the first.
        assertEquals(12 + 2, list(screen, DynamicInformationFragment.class).getCount());
    }

    @Test
    public void rowOpensItsPageAndCountsAView() {
        // Built through a controller instead of app.start so the test can pause and resume the
        // activity below.
        ActivityController<GovermentAffairsActivity> controller = Robolectric.buildActivity(GovermentAffairsActivity.class).setup();
        app.settle();
        GovermentAffairsActivity screen = controller.get();
        app.clickItem(list(screen, DynamicInformationFragment.class), 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(GovAffairsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("市政府召开常务会议", detail.getStringExtra("MainTitle"));
        assertEquals("动态信息", detail.getStringExtra("mTitle"));
        assertEquals("http://api.cityservice.example:8062/web/csb/news/114.html", detail.getStringExtra("mURL"));
        assertEquals("http://api.backend.example:8062/img/news.png", detail.getStringExtra("logoImage"));
        // Opening the row raises the stored view_num of news 114, which the test expects to reach
        // 14.
        assertEquals(14, app.store().find("news", "pkid", "114").get("view_num").getAsInt());
        // After a pause and resume the list must still page from 10 to 12 rows.
        controller.pause().resume();
        app.settle();
        app.pullUp(list(screen, DynamicInformationFragment.class));
        assertEquals(12 + 2, list(screen, DynamicInformationFragment.class).getCount());
    }
}
