/*
 * Runs after the delay scheduled by JobListHandler and starts a pull-to-refresh of the job list
 * container.
 */
package com.rennevan.hangye.fragment;

import com.rennevan.hangye.common.TimeoutCallback;

final class JobListRetryCallback implements TimeoutCallback {
	final JobListHandler handler;

	JobListRetryCallback(JobListHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onTimeout() {
		handler.fragment.listContainer.startRefresh();
	}
}
