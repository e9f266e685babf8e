/*
 * Reacts to the list's area-button broadcast. Without a network it only shows a toast; otherwise
 * it loads the areas in the background and passes along the area_id extra (default 0), so the menu
 * can check the current area.
 */
package com.rennevan.hangye;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;

/**
 * 列表的地区按钮广播：取地区列表后显示地区菜单，area_id 为列表当前的地区
 */
final class AreaMenuReceiver extends BroadcastReceiver {
	final TabBaseActivity activity;

	AreaMenuReceiver(TabBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			activity.toast = ResourceUtil.showToast(activity, activity.toast,
					activity.getString(ResourceUtil.getResId(activity, "error_1", "string")));
			return;
		}
		// A new thread is used so the network call does not block the main thread.
		new Thread(new AreaMenuLoadRunnable(activity, intent.getIntExtra("area_id", 0))).start();
	}
}
