/*
 * Tests the activities screen. It has a business tab and a culture tab, each a fragment with a
 * paged list. Before starting the screen, the tests edit the store's activities table to control
 * paging, empty results and failures. StubServer stop and start give a failed load that is then
 * retried. The `tab` and `rows` helpers find each fragment's root view and count only its data
 * rows.
 */
package com.miletra.citybaobase.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.citybao.jinhua.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.miletra.citybaobase.AppRule;
import com.miletra.citybaobase.activities.ui.ActivitiesDetailsActivity;
import com.miletra.citybaobase.activities.ui.ActivitiesMainActivity;
import com.miletra.citybaobase.activities.ui.BusinessActivitiesFragment;
import com.miletra.citybaobase.activities.ui.CultureActivitiesFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Fragments are matched by exact class rather than instanceof. The helper returns null if no
     * fragment of that class is attached.
     */
    private static View tab(ActivitiesMainActivity screen, Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static int rows(View tab) {
        ListView list = AppRule.find(tab, ListView.class);
        // getCount includes header and footer views, so they are subtracted to count only data
        // rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void eachTabPagesItsTypeAndOpensTheTappedActivity() {
        JsonArray activities = app.store().table("activities");
        // Nine copies of the first activity are added, each with a new pkid. The first page of
        // each tab then shows 10 rows, and one pull-up brings a tab to 12.
        for (int i = 0; i < 9; i++) {
            JsonObject more = activities.get(0).getAsJsonObject().deepCopy();
            more.addProperty("pkid", "90" + i);
            activities.add(more);
        }
        ActivitiesMainActivity screen = app.start(ActivitiesMainActivity.class);
        View business = tab(screen, BusinessActivitiesFragment.class);
        View culture = tab(screen, CultureActivitiesFragment.class);
        assertEquals(10, rows(business));
        assertEquals(10, rows(culture));
        app.pullUp(AppRule.find(business, ListView.class));
        assertEquals(12, rows(business));

        // The culture list can only be paged after its tab is selected and visible.
        app.click(screen, R.id.mCultureTV);
        assertEquals(View.VISIBLE, culture.getVisibility());
        app.pullUp(AppRule.find(culture, ListView.class));
        assertEquals(12, rows(culture));

        app.click(screen, R.id.mBusinessTV);
        app.clickItem(AppRule.find(business, ListView.class), 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivitiesDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("美食街开业优惠", detail.getStringExtra("MainTitle"));
        // The tapped row is activity 411. Its id, its type label and a detail URL built from the
        // id are passed as extras.
        assertEquals("411", detail.getStringExtra("AcId"));
        assertEquals("商业活动", detail.getStringExtra("mTitle"));
        assertEquals("http://api.cityservice.example:8062/web/csb/activity/411.html", detail.getStringExtra("mURL"));
        assertEquals("http://api.backend.example:8062/img/news.png", detail.getStringExtra("logoImage"));
    }

    @Test
    public void noActivitiesAndFailuresShowTheirViews() throws Exception {
        JsonArray activities = app.store().table("activities");
        // The loop runs backwards so that removing an element does not shift the indices still to
        // be visited. With every type "1" activity gone, the culture tab shows its no-data view
        // and a toast.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if ("1".equals(activities.get(i).getAsJsonObject().get("activityType").getAsString())) {
                activities.remove(i);
            }
        }
        ActivitiesMainActivity screen = app.start(ActivitiesMainActivity.class);
        assertNotNull(tab(screen, CultureActivitiesFragment.class).findViewById(R.id.mNoDataTV));
        assertEquals("暂无活动列表", ShadowToast.getTextOfLatestToast());

        // The server is stopped before the second screen starts, so the business tab loads into
        // its error view. Once the server is back, the retry button fills the tab with the first
        // page of 10 rows.
        StubServer.stop();
        ActivitiesMainActivity failed = app.start(ActivitiesMainActivity.class);
        View business = tab(failed, BusinessActivitiesFragment.class);
        StubServer.start();
        business.findViewById(R.id.mTryAgainB).performClick();
        app.settle();
        assertEquals(10, rows(business));
    }
}
