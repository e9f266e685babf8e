/*
 * Receives the completion message from the launcher load and switches to the main screen, ignoring
 * the message's content.
 */
package com.rennevan.hangye;

import android.os.Handler;
import android.os.Message;

/**
 * 应用信息读取完成后进入主界面
 */
final class LauncherHandler extends Handler {
	private final LauncherActivity activity;

	LauncherHandler(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.showMain();
	}
}
