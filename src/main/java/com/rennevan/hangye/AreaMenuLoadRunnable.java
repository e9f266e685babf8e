/*
 * Runs off the main thread. It posts the channel id to the area-list endpoint and hands the
 * response to the activity's area menu handler, with the caller's current area id in arg1.
 */
package com.rennevan.hangye;

import android.os.Message;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求地区列表（/Api/goodsArea），结果交给地区菜单的Handler
 */
final class AreaMenuLoadRunnable implements Runnable {
	private final TabBaseActivity activity;
	private final int areaId;

	AreaMenuLoadRunnable(TabBaseActivity activity, int areaId) {
		this.activity = activity;
		this.areaId = areaId;
	}

	@Override
	public final void run() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
		ResponseInfo info = HttpHelper.post(ApiUrls.goodsAreaUrl, params);
		// The arguments are what 0, arg1 areaId, arg2 0 and obj info. The handler also accepts a
		// null info and then shows an error.
		Message msg = activity.areaMenuHandler.obtainMessage(0, areaId, 0, info);
		activity.areaMenuHandler.sendMessage(msg);
	}
}
