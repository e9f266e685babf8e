/*
 * Handles the address load result on the handler's thread, for message what 0 while a host
 * activity exists. It swaps the loading view for the container and the right button, and reads the
 * ResponseInfo under "info". Non-empty content goes to parseLocationResult, whose result is given
 * to showRetry. The code then selects a toast.
 */
package com.rennevan.hangye.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;

/**
 * 商家地址加载结果的处理
 */
final class LocationUpdateHandler extends Handler {

	final UpdateMyLocationFragment fragment;

	LocationUpdateHandler(UpdateMyLocationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0 && fragment.getHostActivity() != null) {
			fragment.loadingImage.clearAnimation();
			fragment.loadingLayout.setVisibility(View.GONE);
			fragment.container.setVisibility(View.VISIBLE);
			fragment.rightButton.setVisibility(View.VISIBLE);
			ResponseInfo info = msg.getData().getParcelable("info");
			// With empty content there is no parsing, and showRetry gets 0.
			if (!TextUtils.isEmpty(info.getContent())) {
				int result = UpdateMyLocationFragment.parseLocationResult(fragment, info);
				UpdateMyLocationFragment.showRetry(fragment, result);
			} else {
				UpdateMyLocationFragment.showRetry(fragment, 0);
			}
			// The host is checked again before the toast, because showRetry runs between the
			// checks.
			if (fragment.getHostActivity() != null)
				fragment.toast = HttpHelper.showErrorToast(fragment.getHostActivity(), fragment.toast, info.getCode());
		}
	}
}
