/*
 * Clears isSearching when the geocode progress dialog is cancelled.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

/**
 * 取消地址解析：之后到达的解析结果不再填入
 */
final class LocationProgressCancelListener implements DialogInterface.OnCancelListener {

	final UpdateMyLocationFragment fragment;

	LocationProgressCancelListener(UpdateMyLocationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		fragment.isSearching = false;
	}
}
