/*
 * A frame around a PullListView that lets the user drag the list's hidden header down while the
 * list is at its top, and starts a refresh if the header is released far enough. Touch handling
 * intercepts a downward move past the touch slop and moves the header by changing its top margin
 * to half the finger's travel, switching status between 1 and 2. On release it posts a scroll-back
 * with scrollEndAction set to either refreshing or hiding. setRefreshStatus is the only place the
 * status changes and the listener is told.
 */
package com.rennevan.hangye.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.rennevan.hangye.util.RefreshTimeUtil;

/**
 * 下拉刷新列表：列表的第一行放一个隐藏的提示头部，列表在顶部时下拉显示头部，松开后刷新。
 * 头部状态：0=隐藏，1=下拉可刷新，2=松开可刷新，3=正在刷新；状态变化通过PullRefreshListener.onScroll(头部, 原状态, 新状态)通知
 */
public class PullRefreshListView extends FrameLayout {
	final PullListView listView;
	View headerView;
	PullRefreshListener pullListener;
	String refreshTag;
	final ScrollAnimator scrollAnimator;
	final int scrollDuration = 300;
	/** 回弹结束后执行的动作 */
	Runnable scrollEndAction;
	private int status;
	private final int touchSlop;
	private float lastY;
	private boolean dragging;

	public PullRefreshListView(Context context) {
		this(context, null);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new PullListView(context);
		addView(listView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scrollAnimator = new ScrollAnimator(this);
		// The minimum finger travel before a downward move counts as a pull.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public final PullListView getListView() {
		return listView;
	}

	/** 设置提示头部的布局，头部放在列表第一行，初始时上移隐藏 */
	public final void setHeaderLayout(int layoutId) {
		FrameLayout container = new FrameLayout(getContext());
		// The container is passed only so the layout's root attributes are read; its params are
		// replaced below.
		headerView = LayoutInflater.from(getContext()).inflate(layoutId, container, false);
		// An unspecified measure gives the header's natural height, which serves as both the
		// hidden offset and the distance needed to release into a refresh.
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A negative top margin equal to the height hides the header above the container, whose
		// wrap-content height then comes to zero.
		params.topMargin = -headerView.getMeasuredHeight();
		container.addView(headerView, params);
		listView.setPullHeader(container);
	}

	public final void setOnRefreshListener(String key, PullRefreshListener listener) {
		refreshTag = key;
		pullListener = listener;
		// Registering the key lets RefreshTimeUtil.reset end this list's refresh from code that
		// holds only the key.
		RefreshTimeUtil.register(key, this);
	}

	public final void setRefreshListener(String key, PullRefreshListener listener) {
		setOnRefreshListener(key, listener);
	}

	/** 显示正在刷新并通知监听器刷新 */
	public final void startRefresh() {
		// Posted rather than run directly, so it runs on the UI thread after the current message.
		post(new RefreshStartRunnable(this));
	}

	public final void refresh() {
		startRefresh();
	}

	/** 刷新结束，隐藏头部 */
	public final void onRefreshComplete() {
		// Posted, as in startRefresh; RefreshTimeUtil.reset reaches here by key.
		post(new HideHeaderRunnable(this, (byte) 0));
	}

	public final void finishRefresh() {
		onRefreshComplete();
	}

	public final void completeRefresh() {
		onRefreshComplete();
	}

	static void setRefreshStatus(PullRefreshListView view, int status, boolean notify) {
		// Repeating the current status does nothing, so as the finger moves past the threshold the
		// listener hears 1 to 2 once, not on every move.
		if (view.status == status) {
			return;
		}
		int old = view.status;
		view.status = status;
		if (view.headerView != null && view.pullListener != null) {
			// The listener hears a change only once a header layout is set, and before the header
			// is moved.
			view.pullListener.onScroll(view.headerView, old, status);
		}
		// Hiding restores the negative margin and undoes any scroll offset.
		if (status == 0 && view.headerView != null) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.headerView.getLayoutParams();
			params.topMargin = -view.headerView.getMeasuredHeight();
			view.headerView.requestLayout();
			view.scrollTo(0, 0);
		} else if (status == 3 && notify && view.headerView != null) {
			view.post(new HeaderResetRunnable(view, (byte) 0));
		}
	}

	/** 按增量滚动，不超过原位置 */
	final void scrollByDelta(int delta) {
		// Scroll Y is kept at 0 or below: from -120, +50 gives -70, and +200 stops at 0.
		scrollTo(0, Math.min(0, getScrollY() + delta));
	}

	/** 下拉的距离：头部露出的高度 */
	private void setPullDistance(int distance) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) headerView.getLayoutParams();
		// The distance is clamped at 0. With a 100 px header, 40 leaves the margin at -60 and 40
		// px visible, and 150 gives +50, pushing the header down with a gap above it.
		params.topMargin = Math.max(0, distance) - headerView.getMeasuredHeight();
		headerView.requestLayout();
	}

	private boolean listAtTop() {
		// The first row must be visible and not scrolled above the list's top; an empty list
		// counts as at the top.
		return listView.getFirstVisiblePosition() == 0
				&& (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Without a header, pulling is off, and while refreshing all touches stay with the list.
		if (headerView == null || status == 3) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move past the slop while the list is at its top starts a pull. From
			// then on this returns true and later events come to onTouchEvent. lastY stays at the
			// down point, so the pull distance includes the slop.
			if (event.getY() - lastY > touchSlop && listAtTop()) {
				dragging = true;
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!dragging) {
			return super.onTouchEvent(event);
		}
		// Half the finger's travel: 300 px down moves the header 150 px.
		int distance = (int) (event.getY() - lastY) / 2;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setPullDistance(distance);
			// With a 100 px header, 200 px of finger travel reaches status 2, release to refresh.
			setRefreshStatus(this, distance >= headerView.getMeasuredHeight() ? 2 : 1, false);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// Chosen from the status at release: 2 refreshes, and anything else hides the header
			// once the scroll-back ends.
			scrollEndAction = status == 2 ? new RefreshFinishRunnable(this) : new HideHeaderRunnable(this, (byte) 0);
			post(new PullScrollbackRunnable(this));
			break;
		}
		return true;
	}
}
