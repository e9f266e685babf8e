/*
 * Handles location broadcasts from GPSService. A broadcast is acted on only while locateState is
 * 1. On success it marks the location as found and resumes route planning if a travel mode was
 * already chosen and not cancelled. On failure it asks whether to locate again.
 */
package com.rennevan.hangye.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收定位广播：定位中时收起进度框，已选了导航方式则继续规划路线；定位失败时询问是否重新定位
 */
final class LocationReceiver extends BroadcastReceiver {
	final GpsMapFragment fragment;

	private LocationReceiver(GpsMapFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The byte argument is not used; this constructor just delegates.
	 */
	LocationReceiver(GpsMapFragment fragment, byte unused) {
		this(fragment);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (fragment.locateState != 1) {
			return;
		}
		// Resetting before anything else means repeated broadcasts after the first are ignored.
		fragment.locateState = 0;
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
		}
		// Only state 1 counts as success; a missing extra defaults to 0 and is treated as failure.
		if (intent.getIntExtra("state", 0) == 1) {
			fragment.locateStatus = 1;
			// An index of -1 means no travel mode has been chosen, so only the progress dialog is
			// closed.
			if (fragment.selectedWayIndex != -1 && !fragment.routeSearchCanceled) {
				GpsMapFragment.showProgressDialog(fragment, "正在规划路线...");
				GpsMapFragment.searchRoute(fragment);
			}
		} else {
			GpsMapFragment.showConfirmDialog(fragment, "定位失败，是否重新定位？");
		}
	}
}
