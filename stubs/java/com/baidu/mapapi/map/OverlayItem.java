/*
 * Stand-in for com.baidu.mapapi.map.OverlayItem of the Baidu Map SDK 2.x (no registry serves the
 * SDK): a marked point.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
	private final GeoPoint point;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
	}

	public GeoPoint getPoint() {
		return point;
	}
}
