/*
 * Stand-in for the handmark PullToRefresh library: the header or footer that shows the state of
 * a pull (hidden, pulling, ready to release, refreshing).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

class LoadingLayout extends FrameLayout implements ILoadingLayout {

	static final int RESET = 0;
	static final int PULL = 1;
	static final int RELEASE = 2;
	static final int REFRESHING = 3;

	private final TextView mLabel;
	private CharSequence mPullLabel;
	private CharSequence mReleaseLabel;
	private final CharSequence mRefreshingLabel;
	private int mState = RESET;

	LoadingLayout(Context context, boolean start) {
		super(context);
		mPullLabel = start ? "下拉刷新" : "上拉加载";
		mReleaseLabel = start ? "松开刷新" : "松开加载";
		mRefreshingLabel = start ? "正在刷新..." : "正在加载...";
		// Only a centred text label is built here; the library's loading layout also shows an
		// indicator image and a progress spinner beside its text.
		mLabel = new TextView(context);
		mLabel.setGravity(Gravity.CENTER);
		mLabel.setTextColor(Color.DKGRAY);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		mLabel.setPadding(0, padding, 0, padding);
		addView(mLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setState(RESET);
	}

	int getState() {
		return mState;
	}

	void setState(int state) {
		mState = state;
		mLabel.setVisibility(state == RESET ? View.GONE : View.VISIBLE);
		mLabel.setText(state == RELEASE ? mReleaseLabel : state == REFRESHING ? mRefreshingLabel : mPullLabel);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		setState(mState);
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
		setState(mState);
	}
}
