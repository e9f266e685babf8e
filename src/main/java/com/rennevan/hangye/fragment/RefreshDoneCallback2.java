/*
 * Starts a pull refresh on the list passed at construction when its timeout fires, so a delayed
 * reload can be scheduled through TimeoutCallback.
 */
package com.rennevan.hangye.fragment;

import com.rennevan.hangye.common.TimeoutCallback;
import com.rennevan.hangye.view.PullRefreshListView;

/** 延时触发列表刷新回调 */
final class RefreshDoneCallback2 implements TimeoutCallback {
	final SupplyListHandler handler;

	private final PullRefreshListView list;

	RefreshDoneCallback2(SupplyListHandler handler, PullRefreshListView list) {
		this.handler = handler;
		this.list = list;
	}

	@Override
	public void onTimeout() {
		list.startRefresh();
	}
}
