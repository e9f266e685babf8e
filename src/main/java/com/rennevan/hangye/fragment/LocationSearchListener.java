/*
 * Receives geocode results for the location page and writes the coordinates into the longitude and
 * latitude fields. A result is applied only while isSearching is true and the fragment is
 * attached, so results after a cancel are dropped. The other search callbacks are left empty
 * because this listener only serves geocode searches.
 */
package com.rennevan.hangye.fragment;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.rennevan.hangye.util.ResourceUtil;

/**
 * 地址解析结果：填入经纬度
 */
final class LocationSearchListener implements MKSearchListener {

	final UpdateMyLocationFragment fragment;

	LocationSearchListener(UpdateMyLocationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onGetAddrResult(MKAddrInfo result, int error) {
		// A cleared flag means the dialog was cancelled or a result was already applied.
		if (!fragment.isSearching || fragment.getHostActivity() == null)
			return;
		// The flag is cleared before the checks, so a failed result also ends the search.
		fragment.isSearching = false;
		if (fragment.progressDialog != null)
			fragment.progressDialog.dismiss();
		// Any error code, missing result or missing point falls back to asking for manual entry.
		if (error != 0 || result == null || result.geoPt == null) {
			fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "未能获取该地址的经纬度，请手动填写");
			return;
		}
		// Coordinates arrive as integers in millionths of a degree, e.g. 116397128 / 1E6 gives
		// 116.397128.
		fragment.longitudeEdit.setText(String.valueOf(result.geoPt.getLongitudeE6() / 1E6));
		fragment.latitudeEdit.setText(String.valueOf(result.geoPt.getLatitudeE6() / 1E6));
	}

	/**
	 * Left empty because this listener only handles geocode results.
	 */
	@Override
	public final void onGetPoiResult(MKPoiResult result, int type, int error) {
	}

	@Override
	public final void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
	}

	@Override
	public final void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
	}

	@Override
	public final void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
	}

	@Override
	public final void onGetBusDetailResult(MKBusLineResult result, int error) {
	}

	@Override
	public final void onGetSuggestionResult(MKSuggestionResult result, int error) {
	}

	@Override
	public final void onGetPoiDetailSearchResult(int type, int error) {
	}
}
