/*
 * Processes the contact-data message that ContactSubmitRunnable sends (what 0, ResponseInfo under
 * "info"). It reveals the form and the right button in place of the loading view. Non-empty
 * content is parsed, and the result is given to showLoadError. The reply code then selects an
 * error toast.
 */
package com.rennevan.hangye.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;

/**
 * 联系方式加载结果的处理
 */
final class ContactUpdateHandler extends Handler {

	final UpdateMyContactFragment fragment;

	ContactUpdateHandler(UpdateMyContactFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Ignores other message codes, and ignores messages arriving after the fragment has lost
		// its host activity.
		if (msg.what == 0 && fragment.getHostActivity() != null) {
			fragment.loadingImage.clearAnimation();
			fragment.loadingLayout.setVisibility(View.GONE);
			fragment.containerLayout.setVisibility(View.VISIBLE);
			fragment.rightButton.setVisibility(View.VISIBLE);
			ResponseInfo info = msg.getData().getParcelable("info");
			// When the content is empty, parsing is skipped and showLoadError receives 0.
			if (!TextUtils.isEmpty(info.getContent())) {
				int result = UpdateMyContactFragment.handleUserInfo(fragment, info);
				UpdateMyContactFragment.showLoadError(fragment, result);
			} else {
				UpdateMyContactFragment.showLoadError(fragment, 0);
			}
			// The host is checked again after parsing, before the toast that depends on the
			// response code.
			if (fragment.getHostActivity() != null)
				fragment.toast = HttpHelper.showErrorToast(fragment.getHostActivity(), fragment.toast, info.getCode());
		}
	}
}
