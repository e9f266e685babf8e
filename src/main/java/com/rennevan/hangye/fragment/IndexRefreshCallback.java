/*
 * Timer callback that IndexMessageHandler schedules 200 ms after cached content is shown; it
 * starts the pull-refresh list's refresh.
 */
package com.rennevan.hangye.fragment;

import com.rennevan.hangye.common.TimeoutCallback;

/**
 * 刷新回调的匿名内部类
 */
final class IndexRefreshCallback implements TimeoutCallback {
	final IndexMessageHandler handler;
	
	IndexRefreshCallback(IndexMessageHandler handlerParam) {
		handler = handlerParam;
	}
	
	@Override
	public final void onTimeout() {
		handler.fragment.pullRefreshList.startRefresh();
	}
}
