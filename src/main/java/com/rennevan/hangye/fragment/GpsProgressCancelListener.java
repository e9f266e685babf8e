/*
 * Cancelling the route-planning progress dialog cancels the route search.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

/**
 * 取消进度框即取消路线规划
 */
final class GpsProgressCancelListener implements DialogInterface.OnCancelListener {
	final GpsMapFragment fragment;

	GpsProgressCancelListener(GpsMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		GpsMapFragment.cancelRouteSearch(fragment);
	}
}
