/*
 * Restarts location after the user confirms. It sets locateState to 1 and shows a progress dialog.
 * Then it stops and starts GPSService, so LocationReceiver handles the next location broadcast.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.rennevan.hangye.service.GPSService;

/**
 * 确认重新定位：重启定位服务并等待定位广播
 */
final class GpsConfirmOkListener implements DialogInterface.OnClickListener {
	final GpsMapFragment fragment;

	GpsConfirmOkListener(GpsMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (fragment.getMainActivity() == null) {
			return;
		}
		// LocationReceiver ignores broadcasts unless locateState is 1.
		fragment.locateState = 1;
		GpsMapFragment.showProgressDialog(fragment, "正在定位...");
		// Stopping before starting forces a fresh service instance even if one is already running.
		fragment.getMainActivity().stopService(new Intent(fragment.getMainActivity(), GPSService.class));
		fragment.getMainActivity().startService(new Intent(fragment.getMainActivity(), GPSService.class));
	}
}
