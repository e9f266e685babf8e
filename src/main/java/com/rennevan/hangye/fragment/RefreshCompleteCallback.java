/*
 * Timeout callback that, when DelayedCallback fires it, calls refresh on the given pull-refresh
 * list; OrderListHandler schedules it 200 ms after showing cached content.
 */
package com.rennevan.hangye.fragment;

import com.rennevan.hangye.common.TimeoutCallback;
import com.rennevan.hangye.view.PullRefreshListView;

final class RefreshCompleteCallback implements TimeoutCallback {
	final OrderListHandler handler;
	private final PullRefreshListView listView;
	RefreshCompleteCallback(OrderListHandler handler, PullRefreshListView listView) {
		this.handler = handler;
		this.listView = listView;
	}

	@Override
	public final void onTimeout() {
		// 开始刷新
		listView.refresh();
	}
}
