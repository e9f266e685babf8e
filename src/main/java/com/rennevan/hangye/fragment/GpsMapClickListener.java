/*
 * Dispatches the map page's buttons by resource id. The back button first asks onBackPressed to
 * leave the route list and closes the page only if that did nothing. The right and detail buttons
 * open the travel-mode menu under the top bar. The map button returns from the route list.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

import com.rennevan.hangye.util.ResourceUtil;

/**
 * 地图页的按钮：返回、导航方式、回到地图
 */
final class GpsMapClickListener implements View.OnClickListener {
	final GpsMapFragment fragment;

	GpsMapClickListener(GpsMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == ResourceUtil.getResId(fragment.getMainActivity(), "btn_left", "id")) {
			// 路线列表时回到地图，否则关闭页面
			if (!fragment.onBackPressed()) {
				fragment.getMainActivity().getSupportFragmentManager().popBackStack();
			}
		} else if (v.getId() == ResourceUtil.getResId(fragment.getMainActivity(), "btn_right", "id")
				|| v.getId() == ResourceUtil.getResId(fragment.getMainActivity(), "btn_detail", "id")) {
			// The menu is initialised before use on every click, so it exists when showAt is
			// called.
			GpsMapFragment.initGpsWayMenu(fragment);
			// The button stays selected while the menu is open; GpsWayMenuDismissListener clears
			// it.
			fragment.rightButton.setSelected(true);
			fragment.gpsWayMenu.showAt(v, fragment.topBarHeight);
		} else if (v.getId() == ResourceUtil.getResId(fragment.getMainActivity(), "btn_map", "id")) {
			// The result of onBackPressed is ignored here, so the page is never closed from this
			// button.
			fragment.onBackPressed();
		}
	}
}
