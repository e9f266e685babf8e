/*
 * When the timeout fires, starts a refresh on the list view of the fragment held by the given
 * handler.
 */
package com.rennevan.hangye.fragment;

import com.rennevan.hangye.common.TimeoutCallback;

final class RefreshDoneCallback implements TimeoutCallback {
	final ListLoadHandler fragment;

	RefreshDoneCallback(ListLoadHandler fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onTimeout() {
		fragment.fragment.listView.startRefresh();
	}
}
