/*
 * Stand-in for the handmark PullToRefresh library (not served by any registry): the labels of a
 * pull header or footer, with only the members this app calls.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	void setPullLabel(CharSequence pullLabel);

	void setReleaseLabel(CharSequence releaseLabel);
}
