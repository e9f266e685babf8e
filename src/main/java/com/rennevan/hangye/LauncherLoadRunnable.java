/*
 * Background job started once at launch that posts the channel id to the app-info endpoint. On
 * status 0 it downloads the logo, saves it under the data directory, and stores the logo URL,
 * registration phone and description as preferences. It then messages the launcher handler whether
 * the status was 0 or not, so the main screen opens even when the info did not load.
 */
package com.rennevan.hangye;

import android.graphics.Bitmap;
import android.os.Message;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.ImageUtil;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.config.AppConstants;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ResponseStatus;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 读取应用信息，保存logo地址、认证电话与说明，并把logo缓存到SD卡
 */
final class LauncherLoadRunnable implements Runnable {
	private final LauncherActivity activity;

	LauncherLoadRunnable(LauncherActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
		ResponseInfo info = HttpHelper.post(ApiUrls.appInfoUrl, params);
		Object[] parsed = JsonUtil.parseAppInfo(info.getBody());
		if (parsed != null && parsed[0] != null && ((ResponseStatus) parsed[0]).getStatus() == 0) {
			MainApp app = activity.getApp();
			String logo = parsed[1].toString();
			Bitmap bitmap = ResourceUtil.downloadBitmap(logo);
			// The logo URL is stored only when a bitmap was actually downloaded, while the phone
			// and description are stored regardless.
			if (bitmap != null) {
				ImageUtil.saveBitmapToFile(app.getUserInfo(),
						MainApp.getPropertyUtf8("FILE_DATA_DIR", AppConstants.dataDir), logo, bitmap, false);
				app.putPreference("logourl", logo);
			}
			app.putPreference("reg_mobile", parsed[3].toString());
			app.putPreference("reg_des", parsed[4].toString());
		}
		activity.handler.sendMessage(Message.obtain());
	}
}
