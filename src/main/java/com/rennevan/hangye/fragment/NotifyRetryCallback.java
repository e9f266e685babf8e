/*
 * Runs after NotifyHandler's 200 ms delay and starts a list refresh, so notifications shown from
 * the cache get reloaded.
 */
package com.rennevan.hangye.fragment;

import com.rennevan.hangye.common.TimeoutCallback;

final class NotifyRetryCallback implements TimeoutCallback {

	final NotifyHandler handler;

	NotifyRetryCallback(NotifyHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onTimeout() {
		handler.fragment.listContainer
				.startRefresh();
	}
}
