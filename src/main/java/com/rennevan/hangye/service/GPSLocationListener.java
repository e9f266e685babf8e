/*
 * Passes each location update to GPSService.saveLocation. Provider status, enable and disable
 * events are ignored, so they neither stop nor change the service.
 */
package com.rennevan.hangye.service;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * 位置更新时交给定位服务保存
 */
final class GPSLocationListener implements LocationListener {
	final GPSService service;

	GPSLocationListener(GPSService service) {
		this.service = service;
	}

	@Override
	public final void onLocationChanged(Location location) {
		service.saveLocation(location);
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}
}
