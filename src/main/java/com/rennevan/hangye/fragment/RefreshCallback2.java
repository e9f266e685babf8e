/*
 * Timer callback that starts a pull-to-refresh on the fragment's list container;
 * SupplyIndexHandler schedules it 200 ms after a cached load.
 */
package com.rennevan.hangye.fragment;

import com.rennevan.hangye.common.TimeoutCallback;

final class RefreshCallback2 implements TimeoutCallback {
    final SupplyIndexHandler handler;

    RefreshCallback2(SupplyIndexHandler handler) {
	this.handler = handler;
    }

    @Override
    public final void onTimeout() {
	this.handler.fragment.listContainer.startRefresh();
    }
}
