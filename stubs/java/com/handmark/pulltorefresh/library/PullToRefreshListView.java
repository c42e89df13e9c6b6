/*
 * Stand-in for the handmark PullToRefresh library: a ListView that refreshes when pulled past its
 * first or last row. The loading header is the list's header view, so the first item is at
 * position 1 in item-click callbacks, and the footer is its footer view.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context, attrs);
	}

	@Override
	protected void addLoadingLayouts() {
		mRefreshableView.addHeaderView(mHeaderLayout, null, false);
		mRefreshableView.addFooterView(mFooterLayout, null, false);
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	/** At the top: the first row (the empty header or the first item) shows whole. */
	@Override
	protected boolean isReadyForPullStart() {
		ListView list = mRefreshableView;
		View first = list.getChildAt(0);
		return first == null
				|| (list.getFirstVisiblePosition() <= list.getHeaderViewsCount() && first.getTop() >= list.getPaddingTop());
	}

	/** At the bottom: the last item (or the empty footer after it) shows whole. */
	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = mRefreshableView;
		View last = list.getChildAt(list.getChildCount() - 1);
		return last == null
				|| (list.getLastVisiblePosition() >= list.getCount() - 1 - list.getFooterViewsCount()
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom());
	}
}
