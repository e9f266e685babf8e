/*
 * Stand-in for com.baidu.mapapi.search.MKRoutePlan of the Baidu Map SDK 2.x (no registry serves the
 * SDK): a driving or walking plan made of routes.
 */
package com.baidu.mapapi.search;

import java.util.List;

public class MKRoutePlan {
	private final List<MKRoute> routes;

	MKRoutePlan(List<MKRoute> routes) {
		this.routes = routes;
	}

	public MKRoute getRoute(int index) {
		return routes.get(index);
	}
}
