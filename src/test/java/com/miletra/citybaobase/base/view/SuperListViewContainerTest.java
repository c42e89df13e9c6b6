/*
 * Tests SuperListViewContainer as a view that shows exactly one child for its current state. Four
 * states swap in a built-in view: loading, no data, no records and error. OK_STATE shows the list
 * that was handed to setmListRTRLV. The error view's retry button calls the registered callback,
 * and setNoDataText changes the text of both empty views.
 */
package com.miletra.citybaobase.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.citybao.jinhua.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuperListViewContainerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The helper sets the state and asserts there is exactly one child, which checks that each
     * state change replaces the previous view instead of adding another.
     */
    private View shown(SuperListViewContainer container, byte state) {
        container.setState(state);
        assertEquals(1, container.getChildCount());
        return container.getChildAt(0);
    }

    @Test
    public void showsOneViewPerStateAndRetriesFromTheErrorView() {
        SuperListViewContainer container = new SuperListViewContainer(context);
        PullToRefreshListView list = new PullToRefreshListView(context);
        container.setmListRTRLV(list);
        // A one-element array lets the anonymous callback bump a counter, since captured locals
        // must be effectively final.
        final int[] tries = {0};
        container.setTryAgain(new SuperListViewContainer.SuperListViewContainerInterface() {
            @Override
            public void tryAgain() {
                tries[0]++;
            }
        });

        assertNotNull(shown(container, SuperListViewContainer.LOADING_STATE).findViewById(R.id.mCircle1IV));
        assertNotNull(shown(container, SuperListViewContainer.NODATE_STATE).findViewById(R.id.mNoDataTV));
        assertNotNull(shown(container, SuperListViewContainer.NULL_REC_STATE).findViewById(R.id.mNoRecTV));
        assertSame(list, shown(container, SuperListViewContainer.OK_STATE));
        View error = shown(container, SuperListViewContainer.ERROR_STATE);
        assertEquals(R.id.mErrorRL, error.getId());

        error.findViewById(R.id.mTryAgainB).performClick();
        assertEquals(1, tries[0]);

        // A single call changes the text of both the no-data view and the no-records view.
        container.setNoDataText("暂无活动列表");
        TextView noData = shown(container, SuperListViewContainer.NODATE_STATE).findViewById(R.id.mNoDataTV);
        TextView noRec = shown(container, SuperListViewContainer.NULL_REC_STATE).findViewById(R.id.mNoRecTV);
        assertEquals("暂无活动列表", noData.getText().toString());
        assertEquals("暂无活动列表", noRec.getText().toString());
    }
}
