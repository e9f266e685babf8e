/*
 * Stand-in for com.baidu.platform.comapi.basestruct.GeoPoint of the Baidu Map SDK 2.x (no registry
 * serves the SDK): a point in degrees times 1E6.
 */
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {
	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}
