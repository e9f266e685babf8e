/*
 * Starts the update check on the handler's thread when message 0 arrives from MoreJsBridge. It
 * shows the progress dialog, then runs a MoreCallback kept in the fragment so it can be cancelled.
 */
package com.rennevan.hangye.fragment;

import android.os.Handler;
import android.os.Message;

import com.rennevan.hangye.config2.ApiUrls;

/**
 * 更多页面：在主线程中开始检查更新
 */
final class MoreIndexHandler extends Handler {
	final MoreIndexFragment fragment;

	MoreIndexHandler(MoreIndexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0:
				if (fragment.getMainActivity() == null) {
					return;
				}
				MoreIndexFragment.showProgressDialog(fragment, "正在检查更新...");
				// Kept in the fragment so MoreProgressCancelListener can cancel it.
				fragment.moreCallback = new MoreCallback(fragment);
				fragment.moreCallback.execute(ApiUrls.updateVersionUrl);
				break;
		}
	}
}
