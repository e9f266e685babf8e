/*
 * Runs on the thread that created the activity and turns the area-list response into a
 * single-choice dialog. The response arrives in msg.obj and the list's current area id arrives in
 * msg.arg1. A null, unparsable or non-zero-status response shows an error toast instead of the
 * dialog.
 */
package com.rennevan.hangye;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ResponseStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示地区菜单：第一项为全部地区，当前地区处于选中状态
 */
final class AreaMenuHandler extends Handler {
	private final TabBaseActivity activity;

	AreaMenuHandler(TabBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Once the activity is finishing, there is nowhere to show a dialog, so the response is
		// dropped.
		if (activity.isFinishing()) {
			return;
		}
		ResponseInfo info = (ResponseInfo) msg.obj;
		Object[] parsed = info == null ? null : JsonUtil.parseAreaByList(info.getContent());
		if (parsed == null || parsed[0] == null || ((ResponseStatus) parsed[0]).getStatus() != 0) {
			activity.toast = HttpHelper.showErrorToast(activity, activity.toast, info == null ? 0 : info.getCode());
			return;
		}
		List areas = new ArrayList();
		areas.add(new ListItem("全部地区"));
		areas.addAll((List) parsed[1]);
		String[] names = new String[areas.size()];
		// Defaults to the all-areas row, and when several ids equal arg1 the last one wins. For
		// example, arg1 3 with areas [all, id 1, id 3] checks index 2.
		int checked = 0;
		for (int i = 0; i < names.length; i++) {
			ListItem area = (ListItem) areas.get(i);
			names[i] = area.getName();
			if (area.getId() == msg.arg1) {
				checked = i;
			}
		}
		new AlertDialog.Builder(activity).setTitle("选择地区")
				.setSingleChoiceItems(names, checked, new AreaMenuClickListener(activity, areas)).show();
	}
}
