/*
 * Tracks vertical drags over the middle child and shifts all three children by the pull distance
 * in onLayout, so the head slides in from above or the footer from below. dispatchTouchEvent runs
 * a small state machine. A drag past a child's measured height arms a release; the release calls
 * the listener and pins the offset; refreshFinish or loadmoreFinish shows the result and resets
 * after one second. onFinishInflate must have run before any touch or layout, and the middle child
 * must implement Pullable.
 */
package com.tornerio.zyforteacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tornerio.zyforteacher.R;

/**
 * 下拉刷新、上拉加载的布局。三个子 View 依次为：头部（refresh_head）、实现 Pullable 的内容、底部（load_more）。
 * 在顶部下拉超过头部高度后松开调用 onRefresh，在底部上拉超过底部高度后松开调用 onLoadMore；
 * refreshFinish / loadmoreFinish 传 SUCCEED(0) 或 FAIL(1)，显示结果后收起。
 */
public class PullToRefreshLayout extends RelativeLayout {
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;
	/**
	 * INIT is idle. RELEASE_TO_REFRESH and RELEASE_TO_LOAD are armed by pulling past the head or
	 * footer height. REFRESHING and LOADING wait for the listener to report back. DONE shows the
	 * result until the delayed reset.
	 */
	private static final int INIT = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2, RELEASE_TO_LOAD = 3, LOADING = 4, DONE = 5;
	// 手指移动距离与拉动距离之比
	private static final float RATIO = 2;
	private int state = INIT;
	private OnRefreshListener listener;
	/**
	 * pullDownY is the head offset (0 or more) and pullUpY the footer offset (0 or less). At most
	 * one of them is non-zero, and their sum is the layout offset.
	 */
	private float lastY, pullDownY, pullUpY;
	private View refreshView, pullableView, loadmoreView;

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children are taken by index, so the layout file must list head, content and footer in
		// that order.
		refreshView = getChildAt(0);
		pullableView = getChildAt(1);
		loadmoreView = getChildAt(2);
		// Sets the first texts and icons, which requires the state views to exist in the head and
		// footer.
		changeState(INIT);
	}

	public void refreshFinish(int refreshResult) {
		// Any value other than SUCCEED is shown as a failure.
		finish(refreshResult == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail, R.id.state_tv,
				R.id.state_iv, refreshResult == SUCCEED ? R.drawable.refresh_succeed : R.drawable.refresh_failed);
	}

	public void loadmoreFinish(int loadResult) {
		finish(loadResult == SUCCEED ? R.string.load_succeed : R.string.load_fail, R.id.loadstate_tv,
				R.id.loadstate_iv, loadResult == SUCCEED ? R.drawable.load_succeed : R.drawable.load_failed);
	}

	/**
	 * Hides both spinners, shows the result text and icon, then enters DONE. While DONE, moves no
	 * longer change the pull.
	 */
	private void finish(int text, int textId, int iconId, int icon) {
		findViewById(R.id.refreshing_icon).setVisibility(View.GONE);
		findViewById(R.id.loading_icon).setVisibility(View.GONE);
		((TextView) findViewById(textId)).setText(text);
		ImageView stateIcon = (ImageView) findViewById(iconId);
		stateIcon.setImageResource(icon);
		stateIcon.setVisibility(View.VISIBLE);
		state = DONE;
		// The delay keeps the result visible for one second. The reset then clears both offsets on
		// the UI thread and lays out again, so the head or footer slides back out of view.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				pullDownY = 0;
				pullUpY = 0;
				changeState(INIT);
				requestLayout();
			}
		}, 1000);
	}

	private void changeState(int to) {
		// Both head and footer texts are set on every call, so each shows its idle text unless the
		// new state concerns it. For example, RELEASE_TO_LOAD leaves the head reading
		// pull_to_refresh.
		state = to;
		boolean busy = to == REFRESHING || to == LOADING;
		TextView refreshText = (TextView) findViewById(R.id.state_tv);
		TextView loadText = (TextView) findViewById(R.id.loadstate_tv);
		refreshText.setText(to == RELEASE_TO_REFRESH ? R.string.release_to_refresh
				: to == REFRESHING ? R.string.refreshing : R.string.pull_to_refresh);
		loadText.setText(to == RELEASE_TO_LOAD ? R.string.release_to_load
				: to == LOADING ? R.string.loading : R.string.pullup_to_load);
		findViewById(R.id.pull_icon).setVisibility(busy ? View.GONE : View.VISIBLE);
		findViewById(R.id.pullup_icon).setVisibility(busy ? View.GONE : View.VISIBLE);
		findViewById(R.id.refreshing_icon).setVisibility(to == REFRESHING ? View.VISIBLE : View.GONE);
		findViewById(R.id.loading_icon).setVisibility(to == LOADING ? View.VISIBLE : View.GONE);
		// Result icons hide on every state change; only finish makes them visible again.
		findViewById(R.id.state_iv).setVisibility(View.GONE);
		findViewById(R.id.loadstate_iv).setVisibility(View.GONE);
	}

	/**
	 * Overriding dispatch rather than interception lets the layout see every move, even while a
	 * child is handling the gesture.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Throws ClassCastException if the middle child does not implement Pullable.
		Pullable pullable = (Pullable) pullableView;
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Finger travel is divided by RATIO, so a 40px move adds 20px of pull. lastY is
				// updated before the state check, so later moves measure from the latest point.
				float dy = (ev.getY() - lastY) / RATIO;
				lastY = ev.getY();
				// While REFRESHING, LOADING or DONE, the offsets are frozen and moves go on to the
				// children.
				if (state != INIT && state != RELEASE_TO_REFRESH && state != RELEASE_TO_LOAD) {
					break;
				}
				// A pull down continues once started, even if the content could no longer pull
				// down. It starts only on a downward move with the content at its top and no pull
				// up in progress.
				if (pullUpY == 0 && (pullDownY > 0 || (dy > 0 && pullable.canPullDown()))) {
					// Clamping at 0 makes pushing back up end at rest instead of turning into a
					// pull up.
					pullDownY = Math.max(0, pullDownY + dy);
					// Example: with a 100px head, five 40px finger moves reach 100 and arm
					// RELEASE_TO_REFRESH; dropping back below 100 returns to INIT.
					changeState(pullDownY >= refreshView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT);
				} else if (pullDownY == 0 && (pullUpY < 0 || (dy < 0 && pullable.canPullUp()))) {
					// Mirrors the pull-down case with negative values, clamped at 0 from below the
					// other way, so a pull up never turns into a pull down.
					pullUpY = Math.min(0, pullUpY + dy);
					changeState(-pullUpY >= loadmoreView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT);
				}
				// While anything is pulled, the move is consumed and not passed on, so the content
				// does not scroll at the same time.
				if (pullDownY > 0 || pullUpY < 0) {
					requestLayout();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (state == RELEASE_TO_REFRESH) {
					// An armed release starts the work and pins the offset to exactly the head
					// height, so the spinner stays in view while the listener runs.
					changeState(REFRESHING);
					pullDownY = refreshView.getMeasuredHeight();
					if (listener != null) {
						listener.onRefresh(this);
					}
				} else if (state == RELEASE_TO_LOAD) {
					changeState(LOADING);
					// Pins the footer fully in view at its measured height while loading.
					pullUpY = -loadmoreView.getMeasuredHeight();
					if (listener != null) {
						listener.onLoadMore(this);
					}
				} else if (state == INIT) {
					// An unarmed release springs back to rest; busy and DONE states keep their
					// offset.
					pullDownY = 0;
					pullUpY = 0;
				}
				requestLayout();
				break;
		}
		// Down and up events always reach super, and so do moves whenever nothing is pulled.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Example: pullDownY 100 with a 100px head puts the head at 0..100 and the content from
		// 100 down. pullUpY -80 lifts the content by 80 and brings the footer into view at the
		// bottom. Fractions are dropped by the int cast.
		int offset = (int) (pullDownY + pullUpY);
		int width = r - l;
		// At rest (offset 0) the head lies wholly above the top edge and the footer below the
		// content, both outside the layout's bounds.
		refreshView.layout(0, offset - refreshView.getMeasuredHeight(), width, offset);
		pullableView.layout(0, offset, width, offset + pullableView.getMeasuredHeight());
		int bottom = offset + pullableView.getMeasuredHeight();
		loadmoreView.layout(0, bottom, width, bottom + loadmoreView.getMeasuredHeight());
	}
}
