/*
 * Turns a timeout into a list refresh: when onTimeout fires, the PullRefreshListView given at
 * construction is asked to refresh itself.
 */
package com.rennevan.hangye.fragment;

import com.rennevan.hangye.common.TimeoutCallback;
import com.rennevan.hangye.view.PullRefreshListView;

final class RefreshCallback implements TimeoutCallback {

	final MessageHandler handler;
	private final PullRefreshListView listView;

	RefreshCallback(MessageHandler handler, PullRefreshListView listView) {
		this.handler = handler;
		this.listView = listView;
	}

	@Override
	public final void onTimeout() {
		listView.refresh();
	}
}
