/*
 * Marks the target location on the map. Tapping the marker shows the target address and reveals
 * the detail button.
 */
package com.rennevan.hangye.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;

/**
 * 目标位置的标注：点击标注时显示目标地址
 */
final class LocationOverlay extends ItemizedOverlay<OverlayItem> {
	final GpsMapFragment fragment;

	LocationOverlay(GpsMapFragment fragment, Drawable marker, MapView mapView) {
		super(marker, mapView);
		this.fragment = fragment;
	}

	@Override
	protected final boolean onTap(int index) {
		fragment.addressView.setText(fragment.address);
		fragment.detailButton.setVisibility(View.VISIBLE);
		// Returning true marks the tap as handled by this overlay.
		return true;
	}
}
