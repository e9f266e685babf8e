/*
 * Shows the launcher layout, reads the share app id from properties and starts the background info
 * load. When the load ends, LauncherHandler calls showMain, which opens MainActivity and closes
 * this screen.
 */
package com.rennevan.hangye;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.util.ResourceUtil;

/**
 * 启动界面：读取应用信息（logo、认证电话与说明）保存到系统配置，然后进入主界面
 */
public class LauncherActivity extends BaseActivity {
	/** 微信分享的应用id */
	public static String wxAppId;
	/**
	 * Built while the activity is constructed on the main thread, so its messages are handled
	 * there.
	 */
	final Handler handler = new LauncherHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId(this, "launcher", "layout"));
		wxAppId = MainApp.getPropertyUtf8("WX_APP_ID", "");
		new Thread(new LauncherLoadRunnable(this)).start();
	}

	/** 进入主界面 */
	final void showMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
