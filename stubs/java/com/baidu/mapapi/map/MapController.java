/*
 * Stand-in for com.baidu.mapapi.map.MapController of the Baidu Map SDK 2.x (no registry serves the
 * SDK): keeps the centre and zoom level of its MapView.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;
	private GeoPoint center;
	private int zoom;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		center = point;
		mapView.invalidate();
	}

	public int setZoom(int level) {
		zoom = level;
		mapView.invalidate();
		return zoom;
	}
}
