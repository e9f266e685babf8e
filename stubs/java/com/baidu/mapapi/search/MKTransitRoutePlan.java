/*
 * Stand-in for com.baidu.mapapi.search.MKTransitRoutePlan of the Baidu Map SDK 2.x (no registry
 * serves the SDK): a public transport plan with its description.
 */
package com.baidu.mapapi.search;

public class MKTransitRoutePlan {
	private final String content;
	private final int distance;

	MKTransitRoutePlan(String content, int distance) {
		this.content = content;
		this.distance = distance;
	}

	public String getContent() {
		return content;
	}

	public int getDistance() {
		return distance;
	}
}
