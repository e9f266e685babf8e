/*
 * Receives the region menu's result broadcast and reloads SupplyListFragment for the chosen area.
 * The action is compared with a configurable property that falls back to
 * AppConstants.menuDoReceiverAction. The title and area_id are applied before the network and busy
 * checks, so the button label and pageIndex change even when the reload is refused. An accepted
 * reload resets sortOrder to "0", replaces queryParams with a new PageState and calls loadData.
 */
package com.rennevan.hangye.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config.AppConstants;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.util.ResourceUtil;

final class MenuReceiver extends BroadcastReceiver {
	final SupplyListFragment fragment;

	private MenuReceiver(SupplyListFragment fragment) {
		this.fragment = fragment;
	}

	MenuReceiver(SupplyListFragment fragment, byte marker) {
		this(fragment);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent
				.getAction()
				.equals(MainApp.getPropertyUtf8("BROADCASTRECEVIER_BASE_MENU_DO",
						AppConstants.menuDoReceiverAction))) {
			fragment.regionButton.setText(intent.getStringExtra("title"));
			// A missing extra gives 0, and LoadTask2 then leaves area_id out of the request.
			fragment.pageIndex = intent.getIntExtra("area_id", 0);
			if (!NetworkUtil.isConnected(fragment.getActivity())) {
				fragment.toast = ResourceUtil.showToast(fragment.getActivity(), fragment.toast,
						fragment.getResources().getString(
								ResourceUtil.getResId(fragment.getHostActivity(), "error_1",
										"string")));
				return;
			}
			// A load is already running; the user gets the "error_5" toast and no second request
			// starts.
			if (fragment.queryParams.isLoading()) {
				fragment.toast = ResourceUtil.showToast(fragment.getActivity(), fragment.toast,
						fragment.getResources().getString(
								ResourceUtil.getResId(fragment.getHostActivity(),
										"error_5",
										"string")));
				return;
			}
			fragment.sortOrder = "0";
			fragment.queryParams = new PageState(
					"item_0", fragment.sortOrder);
			fragment.loadData();
		}
	}

}
