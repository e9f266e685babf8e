/*
 * Stand-in for com.baidu.mapapi.search.MKDrivingRouteResult of the Baidu Map SDK 2.x (no registry
 * serves the SDK): the plans a driving route search found.
 */
package com.baidu.mapapi.search;

import java.util.List;

public class MKDrivingRouteResult {
	private final List<MKRoutePlan> plans;

	MKDrivingRouteResult(List<MKRoutePlan> plans) {
		this.plans = plans;
	}

	public int getNumPlan() {
		return plans.size();
	}

	public MKRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
