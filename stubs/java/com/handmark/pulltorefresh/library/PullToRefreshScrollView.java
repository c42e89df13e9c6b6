/*
 * Stand-in for the handmark PullToRefresh library: a ScrollView that refreshes when pulled past
 * its top or bottom. Children declared inside it in a layout go into the ScrollView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		mRefreshableView.addView(child, new ViewGroup.LayoutParams(params.width, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View content = mRefreshableView.getChildAt(0);
		return content == null || mRefreshableView.getScrollY() >= content.getHeight() - mRefreshableView.getHeight();
	}
}
