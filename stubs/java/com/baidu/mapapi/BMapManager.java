/*
 * Stand-in for com.baidu.mapapi.BMapManager of the Baidu Map SDK 2.x (no registry serves the SDK).
 * The real manager checks the key with Baidu's servers and runs the map engine; here it only keeps
 * the key and whether the engine is started.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private final Context context;
	private String key;
	private boolean started;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(String strKey, MKGeneralListener listener) {
		key = strKey;
		return key != null && context != null;
	}

	public boolean start() {
		started = key != null;
		return started;
	}

	public boolean stop() {
		started = false;
		return true;
	}

	public void destroy() {
		started = false;
		key = null;
	}
}
