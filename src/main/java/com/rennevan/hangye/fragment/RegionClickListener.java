/*
 * Broadcasts the region menu action, whose name comes from a configurable property with an
 * AppConstants default. The current pageIndex is added as "area_id" only when it is not 0.
 */
package com.rennevan.hangye.fragment;

import android.content.Intent;
import android.view.View;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.config.AppConstants;

final class RegionClickListener implements View.OnClickListener {

	final SupplyListFragment fragment;

	RegionClickListener(SupplyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(MainApp.getPropertyUtf8("BROADCASTRECEVIER_BASE_MENU",
				AppConstants.menuReceiverAction));
		if (fragment.pageIndex != 0)
			intent.putExtra("area_id", fragment.pageIndex);
		fragment.getHostActivity().sendBroadcast(intent);
	}

}
