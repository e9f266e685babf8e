/*
 * Checks the company route map: the marker position, the refusal and progress dialog while the
 * device has no location, and the routes once a fix arrives. The test plays the device side
 * itself. It finds the GPSService the app started, then builds one whose geocoder returns 上海市, and
 * feeds a fix through the shadow LocationManager. way() picks a travel mode from the popup menu by
 * index.
 */
package com.rennevan.hangye.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.rennevan.hangye.Device;
import com.rennevan.hangye.service.GPSService;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RouteMapTest {
	@Test
	public void marksTheCompanyAndListsTheRouteOnceTheDeviceIsLocated() throws Exception {
		Shop shop = new Shop();
		shop.company(1);
		shop.click("btn_gps");
		GeoPoint marker = ((ItemizedOverlay<?>) ((MapView) shop.view("my_map")).getOverlays().get(0)).getItem(0).getPoint();
		// The marker stores degrees times 1E6, so dividing and formatting to two places gives
		// 31.20,121.59.
		assertEquals("31.20,121.59", String.format("%.2f,%.2f", marker.getLatitudeE6() / 1E6, marker.getLongitudeE6() / 1E6));
		way(shop, 2);
		// With no location yet, the walking choice is refused and a 正在定位... progress dialog opens.
		assertEquals("当前地理位置信息错误，请重新定位", ShadowToast.getTextOfLatestToast());
		assertEquals("正在定位...", ((ShadowProgressDialog) shadowOf(ShadowDialog.getLatestDialog())).getMessage().toString());

		// the device: the service the app started, a geocoder that knows the city, a location fix
		Application app = RuntimeEnvironment.getApplication();
		// Each getNextStartedService call removes one entry, so the empty loop skips other started
		// services until GPSService is reached.
		while (!GPSService.class.getName().equals(shadowOf(app).getNextStartedService().getComponent().getClassName())) {
		}
		// A separate service instance is built and created so its private geocoder can be given
		// the city before startCommand runs.
		ServiceController<GPSService> gps = Robolectric.buildService(GPSService.class).create();
		Address city = new Address(Locale.CHINA);
		city.setLocality("上海市");
		shadowOf((Geocoder) ReflectionHelpers.getField(gps.get(), "geocoder")).setFromLocation(Arrays.asList(city));
		gps.startCommand(0, 1);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		// The fix at 31.23,121.47 lies west of the marker's 121.59 and about 11.9 km away in a
		// straight line, hence the eastward route.
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
		Device.idleUntil(() -> shop.view("ll_gpsway").isShown());
		// The walking route's header and its steps fill texts 1 to 4.
		assertEquals(Arrays.asList("步行路线", "从起点出发", "向东步行11.9公里", "到达终点"), shop.texts().subList(1, 5));

		// btn_left leaves the route list for the map titled 地图导航, where way 0 asks for the driving
		// route with the same fix.
		shop.click("btn_left");
		assertEquals("地图导航", shop.text("tv_title"));
		way(shop, 0);
		Device.idleUntil(() -> shop.view("ll_gpsway").isShown());
		// Adapter item 1 is the first step after the start.
		assertEquals("自驾路线 向东行驶11.9公里", shop.text("tv_title") + " " + ((ListView) shop.view("lv_container")).getAdapter().getItem(1));
	}

	/** Picks a way (0 自驾, 1 公交, 2 步行) from the 导航方式 menu. */
	private static void way(Shop shop, int index) {
		shop.click("btn_right");
		// The menu is a PopupWindow, so its list is found through the latest popup's content view
		// rather than the activity.
		Device.tapItem((ListView) Device.view(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
				"lv_container"), index);
	}
}
