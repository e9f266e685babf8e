/*
 * Saves a job posting off the UI thread. onPreExecute shows the submit dialog. doInBackground then
 * posts the fragment's trimmed form fields, the user id, an optional record id and a channel entry
 * to the URL given as the first parameter. onPostExecute closes the dialog and reports the result.
 * On success it marks the fragment's result bundle with isRefresh and pops the back stack.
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

import org.apache.http.message.BasicNameValuePair;

final class EditMyJobSaveTask extends AsyncTask {
	final EditMyJobFragment fragment;

	public EditMyJobSaveTask(EditMyJobFragment fragment) {
		this.fragment = fragment;
	}

	protected final Object doInBackground(Object params[]) {
		// This cast works only when the caller passes a String array as the varargs array, as in
		// execute(new String[]{url}).
		String urls[] = (String[]) params;
		List data = new ArrayList();
		data.add(new BasicNameValuePair("user_id", (new StringBuilder(String.valueOf(fragment.session.loadUser().getUserId()))).toString()));
		data.add(new BasicNameValuePair("title", fragment.titleText.getText().toString().trim()));
		data.add(new BasicNameValuePair("nums", fragment.numsText.getText().toString().trim()));
		data.add(new BasicNameValuePair("pay", fragment.payText.getText().toString().trim()));
		data.add(new BasicNameValuePair("content", fragment.contentText.getText().toString().trim()));
		// The id is sent only when the fragment holds an existing record.
		if (fragment.info != null)
		data.add(new BasicNameValuePair("id", (new StringBuilder(String.valueOf(fragment.info.getId()))).toString()));
		data.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(),MainApp.getChannelId()));

		// If the fragment is detached, no request is made and null is returned, which
		// onPostExecute reports as a failed save.
		ResponseInfo info = (fragment.getHostActivity() == null) ? null : HttpHelper.post(urls[0], data);
		return info;
	}

	protected final void onCancelled() {
		super.onCancelled();
	}

	protected final void onPostExecute(Object response) {
		ResponseInfo result = (ResponseInfo) response;
		super.onPostExecute(result);
		// The dialog is closed before any branch, so it closes on both failure and success.
		fragment.progressDialog.cancel();
		if (result == null) {
			if (fragment.getHostActivity() != null) {
				fragment.hintToast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.hintToast,"保存失败");
			}
		} else {
			// The code stays 0 when the response body is empty, so the success branch is skipped.
			int code = 0;
			if(!TextUtils.isEmpty(result.getContent())){
				code = EditMyJobFragment.parseSubmitResult(fragment, result);
			}
			if (code == 1) {
				// Returning early here skips every toast once the fragment has left its activity.
				if (fragment.getHostActivity() == null) {
					return;
				}
				fragment.hintToast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.hintToast,"保存成功");
				fragment.getResultData().putBoolean("isRefresh", true);
				fragment.getHostActivity().getSupportFragmentManager().popBackStack();
			}
			// This runs for every non-null result, passing the response status to
			// HttpHelper.showErrorToast.
			if (fragment.getHostActivity() != null) {
				fragment.toast = HttpHelper.showErrorToast(fragment.getHostActivity(), fragment.toast, result.getStatus());
			}
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		// The dialog is shown on the UI thread before doInBackground starts.
		EditMyJobFragment.showSubmitDialog(fragment);
	}
}
