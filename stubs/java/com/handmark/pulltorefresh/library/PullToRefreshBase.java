/*
 * Stand-in for the handmark PullToRefresh library (not served by any registry): a vertical layout
 * around a scrollable view that turns a drag past its start or end into a refresh, shown by a
 * loading header or footer and handed to the listeners. Only the members this app calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Dragging here only moves the header or footer through its pull, release, refreshing and reset
 * states and then calls the listener; this class scrolls no view while dragging, whereas the
 * library scrolls the header or footer into view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		BOTH, PULL_FROM_END, PULL_UP_TO_REFRESH;

		/**
		 * Only BOTH allows a pull from the start in this stub; the library's PULL_FROM_START,
		 * DISABLED and MANUAL_REFRESH_ONLY modes are absent here.
		 */
		boolean permitsPullFromStart() {
			return this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** How far, in dp, a drag must go before letting go starts a refresh. */
	private static final int RELEASE_DISTANCE_DP = 60;

	final T mRefreshableView;
	final LoadingLayout mHeaderLayout;
	final LoadingLayout mFooterLayout;
	/**
	 * The default is PULL_FROM_END, unlike the library, whose default mode is PULL_FROM_START.
	 */
	private Mode mMode = Mode.PULL_FROM_END;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private final int mTouchSlop;
	private final float mReleaseDistance;
	private float mInitialY;
	private boolean mIsBeingDragged;
	private LoadingLayout mDraggedLayout;
	private boolean mRefreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mReleaseDistance = RELEASE_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
		mRefreshableView = createRefreshableView(context, attrs);
		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		addLoadingLayouts();
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/** By default the header, the refreshable view and the footer are stacked in this layout. */
	protected void addLoadingLayouts() {
		super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * Setting one listener keeps the other one here, so when both are set, refresh calls
	 * OnRefreshListener; the library clears the other listener on each set.
	 */
	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence pullLabel) {
				if (includeStart) mHeaderLayout.setPullLabel(pullLabel);
				if (includeEnd) mFooterLayout.setPullLabel(pullLabel);
			}

			@Override
			public void setReleaseLabel(CharSequence releaseLabel) {
				if (includeStart) mHeaderLayout.setReleaseLabel(releaseLabel);
				if (includeEnd) mFooterLayout.setReleaseLabel(releaseLabel);
			}
		};
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeaderLayout.setState(LoadingLayout.RESET);
		mFooterLayout.setState(LoadingLayout.RESET);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitialY = event.getY();
				mIsBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mIsBeingDragged && !mRefreshing) {
					float dy = event.getY() - mInitialY;
					if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
						startDrag(mHeaderLayout);
					} else if (dy < -mTouchSlop && isReadyForPullEnd()) {
						startDrag(mFooterLayout);
					}
				}
				break;
			default:
				break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mIsBeingDragged) {
			return false;
		}
		float distance = Math.abs(event.getY() - mInitialY);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				mDraggedLayout.setState(distance >= mReleaseDistance ? LoadingLayout.RELEASE : LoadingLayout.PULL);
				return true;
			case MotionEvent.ACTION_UP:
				mIsBeingDragged = false;
				if (mDraggedLayout.getState() == LoadingLayout.RELEASE) {
					refresh(mDraggedLayout == mHeaderLayout);
				} else {
					mDraggedLayout.setState(LoadingLayout.RESET);
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				mIsBeingDragged = false;
				mDraggedLayout.setState(LoadingLayout.RESET);
				return true;
			default:
				return true;
		}
	}

	private void startDrag(LoadingLayout layout) {
		mIsBeingDragged = true;
		mDraggedLayout = layout;
		layout.setState(LoadingLayout.PULL);
	}

	private void refresh(boolean fromStart) {
		mRefreshing = true;
		(fromStart ? mHeaderLayout : mFooterLayout).setState(LoadingLayout.REFRESHING);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (fromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}
}
