/*
 * Applies a finished load (message code 0) to UpdateMyAroundFragment's views: it swaps the loading
 * view for the content, parses the ResponseInfo bundled under "info", and passes the parsed count
 * to showLoadError, or 0 when the data is empty.
 */
package com.rennevan.hangye.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;

final class UpdateHandler extends Handler {

	final UpdateMyAroundFragment fragment;

	UpdateHandler(UpdateMyAroundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any other message code is ignored.
		switch (msg.what) {
		case 0:
			fragment.loadingImage.clearAnimation();
			fragment.loadingLayout.setVisibility(View.GONE);
			fragment.contentLayout.setVisibility(View.VISIBLE);
			fragment.saveButton.setVisibility(View.VISIBLE);
			ResponseInfo info = msg.getData().getParcelable(
					"info");
			if (!TextUtils.isEmpty(info.getData())) {
				int size = UpdateMyAroundFragment.parseAroundResult(fragment, info);
				UpdateMyAroundFragment.showLoadError(fragment, size);
			} else {
				UpdateMyAroundFragment.showLoadError(fragment, 0);
			}
			// The returned toast is kept on the fragment and passed back in on the next call.
			if (fragment.getHostActivity() != null)
				fragment.toast = HttpHelper.showErrorToast(fragment.getHostActivity(), fragment.toast,
						info.getState());
			break;
		}
	}
}
