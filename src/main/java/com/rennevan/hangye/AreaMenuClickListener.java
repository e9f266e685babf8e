/*
 * Handles a choice in the area dialog: it closes the dialog and broadcasts the chosen area's name
 * and id so the list can reload for that area.
 */
package com.rennevan.hangye;

import android.content.DialogInterface;
import android.content.Intent;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.config.AppConstants;
import com.rennevan.hangye.entity.ListItem;

import java.util.List;

/**
 * 选中地区：把地区名称与id广播给列表
 */
final class AreaMenuClickListener implements DialogInterface.OnClickListener {
	private final TabBaseActivity activity;
	private final List areas;

	AreaMenuClickListener(TabBaseActivity activity, List areas) {
		this.activity = activity;
		this.areas = areas;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// which indexes the same list the dialog names were built from, so index 0 is the
		// all-areas entry that the handler prepends.
		ListItem area = (ListItem) areas.get(which);
		Intent intent = new Intent(MainApp.getPropertyUtf8("BROADCASTRECEVIER_BASE_MENU_DO", AppConstants.menuDoReceiverAction));
		intent.putExtra("title", area.getName());
		intent.putExtra("area_id", area.getId());
		activity.sendBroadcast(intent);
	}
}
