/*
 * Stand-in for com.baidu.mapapi.search.MKStep of the Baidu Map SDK 2.x (no registry serves the SDK):
 * one instruction of a route.
 */
package com.baidu.mapapi.search;

public class MKStep {
	private final String content;

	MKStep(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
