/*
 * Runs on a worker thread for one start request. For a logged-in user with network, it posts the
 * user id and channel id, sets the user's reg flag from is_reg and saves the user. It then stops
 * the service for that start id.
 */
package com.rennevan.hangye.service;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.common.UserPrefs;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ResponseStatus;
import com.rennevan.hangye.entity.UserInfo;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 查询登录用户的 is_reg，保存到 user_config 后结束服务
 */
final class UserInfoRunnable implements Runnable {
	final UserInfoService service;
	private final int startId;

	UserInfoRunnable(UserInfoService service, int startId) {
		this.service = service;
		this.startId = startId;
	}

	@Override
	public final void run() {
		UserPrefs prefs = service.getMainApp().getUserPrefs();
		UserInfo user = prefs.loadUser();
		if (ResourceUtil.isLoggedIn(user) && NetworkUtil.isNetworkAvailable(service)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", String.valueOf(user.getId())));
			params.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
			ResponseInfo info = HttpHelper.post(ApiUrls.userInfoUrl, params);
			Object[] result = info == null ? null : JsonUtil.parseUserInfo(info.getContent());
			// Only status 0 with a value updates the user: is_reg 1 sets reg to true and any other
			// number sets it to false. On any failure the stored user is left unchanged.
			if (result != null && result[0] != null && ((ResponseStatus) result[0]).getStatus() == 0 && result[1] != null) {
				user.setReg(((Integer) result[1]).intValue() == 1);
				prefs.saveUser(user);
			}
		}
		// stopSelf with this start id stops the service only if no later start has arrived, so an
		// overlapping request keeps it running for its own thread.
		service.stopSelf(startId);
	}
}
