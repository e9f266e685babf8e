/*
 * Stand-in for com.baidu.mapapi.search.MKRoute of the Baidu Map SDK 2.x (no registry serves the SDK):
 * a route as a list of steps.
 */
package com.baidu.mapapi.search;

import java.util.List;

public class MKRoute {
	private final List<MKStep> steps;

	MKRoute(List<MKStep> steps) {
		this.steps = steps;
	}

	public int getNumSteps() {
		return steps.size();
	}

	public MKStep getStep(int index) {
		return steps.get(index);
	}
}
