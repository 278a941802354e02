/*
 * ListView that tells PullToRefreshLayout whether it is scrolled to its very top or bottom; an
 * empty list allows both pulls.
 */
package com.tornerio.zyforteacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView
 */
public class PullableListView extends ListView implements Pullable {
	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		// First item visible with its row top at or below the list's top edge means nothing is
		// hidden above.
		return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean canPullUp() {
		// The last adapter item must be on screen with its row bottom within the measured height.
		// The child index is that position minus the first visible one: positions 7 to 9 on screen
		// give child index 2. The && binds tighter than ||, so an empty list short-circuits.
		return getChildCount() == 0 || getLastVisiblePosition() == getCount() - 1
				&& getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight();
	}
}
