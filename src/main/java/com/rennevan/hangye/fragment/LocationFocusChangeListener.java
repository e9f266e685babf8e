/*
 * Geocodes the typed address when the address field loses focus. It creates the search object once
 * and records the city extracted from the address. It marks a search as running and shows a
 * progress dialog. LocationSearchListener then fills the longitude and latitude.
 */
package com.rennevan.hangye.fragment;

import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.search.MKSearch;

/**
 * 地址输入框失去焦点时，按地址解析经纬度
 */
final class LocationFocusChangeListener implements View.OnFocusChangeListener {

	final UpdateMyLocationFragment fragment;

	LocationFocusChangeListener(UpdateMyLocationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		String address = fragment.locationEdit.getText().toString().trim();
		// Gaining focus, a blank address or a detached fragment starts no search.
		if (hasFocus || TextUtils.isEmpty(address) || fragment.getHostActivity() == null)
			return;
		// The search is created once per fragment and reused for later geocodes.
		if (fragment.search == null) {
			fragment.search = new MKSearch();
			fragment.search.init(fragment.mapManager, new LocationSearchListener(fragment));
		}
		fragment.city = UpdateMyLocationFragment.extractCity(address);
		// LocationSearchListener only applies a result while this flag is true, and cancelling the
		// dialog clears it.
		fragment.isSearching = true;
		UpdateMyLocationFragment.showProgress(fragment, "正在获取经纬度...");
		fragment.search.geocode(address, fragment.city);
	}
}
