/*
 * Updates the shop menu's badge from a broadcast by reading the stored order count and capping it
 * at 9.
 */
package com.rennevan.hangye.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.config.AppConstants;

// 监听广播
final class OrderCountReceiver extends BroadcastReceiver {
	final MyShopIndexFragment fragment;

	/**
	 * The byte argument of the package-level constructor is ignored and only reaches this one.
	 */
	private OrderCountReceiver(MyShopIndexFragment fragment) {
		this.fragment = fragment;
	}

	OrderCountReceiver(MyShopIndexFragment fragment, byte unused) {
		this(fragment);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Removes the sticky broadcast whose action comes from the "BROADCASTRECEVIER_ORDERCOUNT"
		// property or the constant default, so it is not delivered again.
		fragment
				.getBaseActivity()
				.removeStickyBroadcast(
						new Intent(
								MainApp.getPropertyUtf8(
										"BROADCASTRECEVIER_ORDERCOUNT",
										AppConstants.orderCountBroadcastAction)));
		// Read from preferences with "0" as default; a non-numeric value throws
		// NumberFormatException.
		int orderCount = Integer.valueOf(
				fragment.getBaseActivity().getApp()
						.getPreference("order_count", "0")).intValue();
		// A count of 0 or below leaves the badge as it is; 4 shows 4 and 15 shows 9.
		if (orderCount > 0) {
			int i = 9;
			if (orderCount <= 9)
				i = orderCount;
			fragment.adapter.setBadgeCount(i);
		}
	}

}
