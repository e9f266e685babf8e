/*
 * Stand-in for com.baidu.mapapi.map.MapController of the Baidu Map SDK 2.x (no registry serves the
 * SDK): keeps the zoom level of its MapView.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;
	private int zoom;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.invalidate();
	}

	public int setZoom(int level) {
		zoom = level;
		mapView.invalidate();
		return zoom;
	}
}
