/*
 * Each start request spawns a UserInfoRunnable thread with its start id; START_NOT_STICKY means
 * the system does not restart the service after killing it.
 */
package com.rennevan.hangye.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rennevan.hangye.app.MainApp;

/**
 * 用户信息服务：取登录用户的最新认证状态（/Api/userInfo 的 is_reg）存入用户信息
 */
public class UserInfoService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new UserInfoRunnable(this, startId)).start();
		return START_NOT_STICKY;
	}

	final MainApp getMainApp() {
		return (MainApp) getApplication();
	}
}
