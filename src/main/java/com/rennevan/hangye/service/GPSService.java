/*
 * Gets the device position from every enabled location provider, saves latitude and longitude as
 * app preferences, and looks up the city on a background thread before broadcasting state 1. When
 * no provider is enabled, it broadcasts state 0 and stops itself. onStartCommand registers the
 * shared listener with each provider and saves the first cached fix it finds right away. onDestroy
 * removes the listener again.
 */
package com.rennevan.hangye.service;

import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.config.AppConstants;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位服务：取当前位置，把纬度、经度和所在城市存入 sys_config（latitude、longitude、city），
 * 并发送定位广播（state：1 已定位，0 没有可用的定位方式）
 */
public class GPSService extends Service {
	/** 两次位置更新的最短间隔 */
	static final long INTERVAL = 10 * 1000L;
	LocationManager locationManager;
	Geocoder geocoder;
	final LocationListener locationListener = new GPSLocationListener(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		geocoder = new Geocoder(this, Locale.CHINA);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Drops the registrations from an earlier start, so each start command registers afresh
		// with the current list of enabled providers.
		locationManager.removeUpdates(locationListener);
		List<String> providers = locationManager.getProviders(true);
		if (providers.isEmpty()) {
			sendLocationBroadcast(0);
			stopSelf();
			return START_NOT_STICKY;
		}
		Location lastLocation = null;
		for (String provider : providers) {
			locationManager.requestLocationUpdates(provider, INTERVAL, 0F, locationListener);
			// Only the first non-null cached fix is kept. With providers [gps, network], if gps
			// has no fix and network has one, the network fix is saved.
			if (lastLocation == null) {
				lastLocation = locationManager.getLastKnownLocation(provider);
			}
		}
		if (lastLocation != null) {
			saveLocation(lastLocation);
		}
		// The listener stays registered after this returns, until onDestroy removes it.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		locationManager.removeUpdates(locationListener);
		super.onDestroy();
	}

	/** 保存位置与城市（城市在后台线程里查），并广播 */
	final void saveLocation(final Location location) {
		final MainApp app = (MainApp) getApplication();
		app.putPreference("latitude", String.valueOf(location.getLatitude()));
		app.putPreference("longitude", String.valueOf(location.getLongitude()));
		// Geocoding does blocking I/O, so it runs off the main thread. The broadcast of state 1 is
		// sent even when no locality is found, after the coordinates are already stored.
		new Thread(new Runnable() {
			public void run() {
				try {
					List<Address> addresses = geocoder.getFromLocation(location.getLatitude(),
							location.getLongitude(), 1);
					if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
						app.putPreference("city", addresses.get(0).getLocality());
					}
				} catch (IOException e) {
					// 取不到城市时保留上次的城市
				}
				sendLocationBroadcast(1);
			}
		}).start();
	}

	private void sendLocationBroadcast(int state) {
		Intent intent = new Intent(MainApp.getPropertyUtf8("BROADCASTRECEVIER_GPS", AppConstants.gpsBroadcastAction));
		intent.putExtra("state", state);
		sendBroadcast(intent);
	}
}
