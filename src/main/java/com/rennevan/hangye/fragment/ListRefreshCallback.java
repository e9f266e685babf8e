/*
 * When the timeout fires, starts a refresh on the pull-to-refresh list given at construction,
 * keeping its owner handler alongside.
 */
package com.rennevan.hangye.fragment;

import com.rennevan.hangye.common.TimeoutCallback;
import com.rennevan.hangye.view.PullRefreshListView;

final class ListRefreshCallback implements TimeoutCallback {

	final ShowIndexHandler owner;
	ListRefreshCallback(ShowIndexHandler owner, final PullRefreshListView pullRefreshList) {
		this.owner = owner;
		this.listView = pullRefreshList;
	}
	
	@Override
	public final void onTimeout() {
		this.listView.startRefresh();
	}
	
	private final PullRefreshListView listView;
}
