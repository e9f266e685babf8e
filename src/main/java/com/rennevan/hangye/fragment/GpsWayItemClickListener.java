/*
 * Starts route planning for the travel mode picked in the menu. It closes the menu, records the
 * choice, shows a progress dialog and calls searchRoute.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选择导航方式后规划路线
 */
final class GpsWayItemClickListener implements AdapterView.OnItemClickListener {
	final GpsMapFragment fragment;

	GpsWayItemClickListener(GpsMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		fragment.gpsWayMenu.dismiss();
		// The position indexes wayList; RouteSearchListener later reads it to build the page
		// title.
		fragment.selectedWayIndex = position;
		GpsMapFragment.showProgressDialog(fragment, "正在规划路线...");
		GpsMapFragment.searchRoute(fragment);
	}
}
