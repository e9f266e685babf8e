/*
 * Wraps one JSON object from the app list response without parsing it.
 */
package com.rennevan.hangye.entity;

import org.json.JSONObject;

/**
 * 应用列表中的一项，保存服务器返回的原始内容
 */
public class AppInfo {
	private final JSONObject data;

	public AppInfo(JSONObject data) {
		this.data = data;
	}
}
