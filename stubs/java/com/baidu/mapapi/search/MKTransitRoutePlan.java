/*
 * Stand-in for com.baidu.mapapi.search.MKTransitRoutePlan of the Baidu Map SDK 2.x (no registry
 * serves the SDK): a public transport plan with its description.
 */
package com.baidu.mapapi.search;

public class MKTransitRoutePlan {
	private final String content;

	MKTransitRoutePlan(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
