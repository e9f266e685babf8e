/*
 * Stand-in for com.baidu.mapapi.search.MKTransitRouteResult of the Baidu Map SDK 2.x (no registry
 * serves the SDK): the plans a public transport search found.
 */
package com.baidu.mapapi.search;

import java.util.List;

public class MKTransitRouteResult {
	private final List<MKTransitRoutePlan> plans;

	MKTransitRouteResult(List<MKTransitRoutePlan> plans) {
		this.plans = plans;
	}

	public int getNumPlan() {
		return plans.size();
	}

	public MKTransitRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
