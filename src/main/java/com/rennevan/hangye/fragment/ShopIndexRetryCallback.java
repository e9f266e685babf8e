/*
 * When the handler's timeout fires, restarts the shop index refresh list, reaching the fragment
 * through that handler.
 */
package com.rennevan.hangye.fragment;

import com.rennevan.hangye.common.TimeoutCallback;

final class ShopIndexRetryCallback implements TimeoutCallback {
	final ShopIndexHandler handler;

	ShopIndexRetryCallback(ShopIndexHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onTimeout() {
		this.handler.fragment.refreshList.startRefresh();
	}

}
