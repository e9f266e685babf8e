/*
 * Fetches version information from the URL passed to execute. It closes the progress dialog and,
 * when the response has data, lets the fragment decide whether to show the update dialog. The
 * error toast is evaluated for every non-null result.
 */
package com.rennevan.hangye.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;

/**
 * 检查更新线程：取开放平台的新版本信息，有信息时显示更新对话框
 */
final class MoreCallback extends AsyncTask<String, Integer, ResponseInfo> {
	final MoreIndexFragment fragment;

	MoreCallback(MoreIndexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final ResponseInfo doInBackground(String... params) {
		return HttpHelper.get(params[0]);
	}

	@Override
	protected final void onPostExecute(ResponseInfo info) {
		super.onPostExecute(info);
		// The dialog is closed first, so it never stays open even when the fragment has detached
		// or the request failed.
		fragment.progressDialog.cancel();
		if (fragment.getMainActivity() == null || info == null) {
			return;
		}
		// The data field, not content, decides whether there is update information.
		if (!TextUtils.isEmpty(info.getData())) {
			MoreIndexFragment.handleUpdateResponse(fragment, info);
		}
		fragment.toast = HttpHelper.showErrorToast(fragment.getMainActivity(), fragment.toast, info.getCode());
	}
}
