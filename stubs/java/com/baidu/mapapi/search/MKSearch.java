/*
 * Stand-in for com.baidu.mapapi.search.MKSearch of the Baidu Map SDK 2.x (no registry serves the SDK).
 * Baidu's route service is not rebuilt: a search works out one plan from its start and end nodes
 * (straight-line distance and compass direction between them) and hands it to the listener on the
 * main thread, as the SDK does. A node without a point gives error 4 (the SDK's ERROR_ROUTE_ADDR).
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MKSearch {
	static final int ERROR_ROUTE_ADDR = 4;
	private static final String[] DIRECTIONS = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return manager != null;
	}

	/**
	 * The policy argument is ignored in this stub, which returns 0; in the Baidu SDK it selects
	 * what a driving search favours, such as least time or shortest distance.
	 */
	public int setDrivingPolicy(int policy) {
		return 0;
	}

	/**
	 * Also ignored here; in the Baidu SDK the transit policy picks, for example, fewest transfers
	 * or least walking.
	 */
	public int setTransitPolicy(int policy) {
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		if (listener == null) {
			return -1;
		}
		final MKDrivingRouteResult result = found(start, end)
				? new MKDrivingRouteResult(plan(start.pt, end.pt, "行驶")) : null;
		handler.post(new Runnable() {
			public void run() {
				listener.onGetDrivingRouteResult(result, result == null ? ERROR_ROUTE_ADDR : 0);
			}
		});
		return 0;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		if (listener == null) {
			return -1;
		}
		final MKWalkingRouteResult result = found(start, end)
				? new MKWalkingRouteResult(plan(start.pt, end.pt, "步行")) : null;
		handler.post(new Runnable() {
			public void run() {
				listener.onGetWalkingRouteResult(result, result == null ? ERROR_ROUTE_ADDR : 0);
			}
		});
		return 0;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		if (listener == null || city == null || city.length() == 0) {
			return -1;
		}
		MKTransitRouteResult transit = null;
		if (found(start, end)) {
			int distance = distance(start.pt, end.pt);
			transit = new MKTransitRouteResult(Arrays.asList(new MKTransitRoutePlan("步行至起点附近的公交站，乘公交向"
					+ direction(start.pt, end.pt) + "行驶" + format(distance) + "，下车后步行到达终点")));
		}
		final MKTransitRouteResult result = transit;
		handler.post(new Runnable() {
			public void run() {
				listener.onGetTransitRouteResult(result, result == null ? ERROR_ROUTE_ADDR : 0);
			}
		});
		return 0;
	}

	/** 地址解析：Baidu的地理编码服务没有重建，总是回调“未找到结果”（SDK的错误100） */
	public int geocode(String address, String city) {
		if (listener == null) {
			return -1;
		}
		handler.post(new Runnable() {
			public void run() {
				listener.onGetAddrResult(null, 100);
			}
		});
		return 0;
	}

	private static boolean found(MKPlanNode start, MKPlanNode end) {
		return start != null && end != null && start.pt != null && end.pt != null;
	}

	/** 一个方案：出发、沿两点方向行进、到达 */
	private static List<MKRoutePlan> plan(GeoPoint start, GeoPoint end, String verb) {
		int distance = distance(start, end);
		List<MKStep> steps = new ArrayList<MKStep>();
		steps.add(new MKStep("从起点出发"));
		steps.add(new MKStep("向" + direction(start, end) + verb + format(distance)));
		steps.add(new MKStep("到达终点"));
		List<MKRoute> routes = new ArrayList<MKRoute>();
		routes.add(new MKRoute(steps));
		List<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();
		plans.add(new MKRoutePlan(routes));
		return plans;
	}

	/** 两点间的球面距离（米） */
	static int distance(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6);
		double lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	/** 从a到b的方向（八个方位） */
	static String direction(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6);
		double lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
		double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
		double bearing = Math.toDegrees(Math.atan2(Math.sin(dLon) * Math.cos(lat2),
				Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon)));
		return DIRECTIONS[(int) Math.round((bearing + 360) % 360 / 45) % 8];
	}

	static String format(int meters) {
		return meters < 1000 ? meters + "米" : String.format(Locale.US, "%.1f公里", meters / 1000.0);
	}
}
