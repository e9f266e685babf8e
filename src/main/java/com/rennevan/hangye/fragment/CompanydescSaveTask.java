/*
 * Posts the company description for the current user off the UI thread and reports the result.
 * onPreExecute shows the submit dialog, doInBackground builds the form and posts it, and
 * onPostExecute closes the dialog, has the fragment parse the body and, on success, shows a toast
 * and pops the page.
 */
package com.rennevan.hangye.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 提交企业简介
 */
final class CompanydescSaveTask extends AsyncTask<String, Void, ResponseInfo> {

	final UpdateMyCompanydescFragment fragment;

	CompanydescSaveTask(UpdateMyCompanydescFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final ResponseInfo doInBackground(String... urls) {
		// Form fields: user id, trimmed description text, and one pair whose name and value come
		// from MainApp.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("user_id", String.valueOf(fragment.userId)));
		list.add(new BasicNameValuePair("description", fragment.contentEdit.getText().toString().trim()));
		list.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
		// With the fragment detached, null is returned without posting, and onPostExecute treats
		// that as a failed save.
		if (fragment.getHostActivity() == null)
			return null;
		return HttpHelper.post(urls[0], list);
	}

	@Override
	protected final void onPostExecute(ResponseInfo info) {
		super.onPostExecute(info);
		// The dialog is closed first, so it goes away on every outcome.
		fragment.submitDialog.cancel();
		// null means no post was made or no result came back; the failure toast shows only while
		// the fragment is attached.
		if (info == null) {
			if (fragment.getHostActivity() != null)
				fragment.errorToast = ResourceUtil.showResultToast(fragment.getHostActivity(), fragment.errorToast, "保存失败");
		} else {
			int flag = 0;
			// An empty body leaves flag at 0, so no success handling runs.
			if (!TextUtils.isEmpty(info.getContent()))
				flag = UpdateMyCompanydescFragment.handleSubmitResult(fragment, info);
			if (flag == 1) {
				// The fragment may have been detached while the post ran, so this is checked again
				// before touching the UI.
				if (fragment.getHostActivity() == null)
					return;
				fragment.errorToast = ResourceUtil.showResultToast(fragment.getHostActivity(), fragment.errorToast, "保存成功");
				fragment.getHostActivity().getSupportFragmentManager().popBackStack();
			}
			// Runs on every non-null result, success included, showing HttpHelper's toast for the
			// status code.
			if (fragment.getHostActivity() != null)
				fragment.toast = HttpHelper.showErrorToast(fragment.getHostActivity(), fragment.toast, info.getCode());
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		UpdateMyCompanydescFragment.showSubmitDialog(fragment);
	}
}
