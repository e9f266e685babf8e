/*
 * Opens the tab activity at the given index. REORDER_TO_FRONT reuses an already running instance
 * of that tab, so switching tabs keeps each tab's activity and its fragment stack.
 */
package com.rennevan.hangye;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rennevan.hangye.config2.NavConfig;

/**
 * 点击标签栏：打开对应的标签页，已打开的移到前台
 */
final class TabBarClickListener implements View.OnClickListener {
	private final Activity activity;
	private final int index;

	TabBarClickListener(Activity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, NavConfig.indexActivities[index]);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent);
	}
}
