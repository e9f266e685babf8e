/*
 * Posts a password request for the signed-in user on a background thread and handles the outcome
 * on the UI thread. The fragment's requestType picks the form: 1 sends only the trimmed password,
 * and 2 also sends the code field as "tmp_nums". onPreExecute shows the progress dialog.
 * onPostExecute cancels it, shows a toast with the outcome and moves the UI on. The URL is the
 * first argument passed to execute.
 */
package com.rennevan.hangye.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class UpdatePwdTask extends AsyncTask<String, Integer, ResponseInfo> {
	final UpdateMyPwdFragment fragment;

	public UpdatePwdTask(UpdateMyPwdFragment host){
		super();
		fragment = host;
	}

	@Override
	protected final void onCancelled(){
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(ResponseInfo info){
		super.onPostExecute(info);
		fragment.progressDialog.cancel();
		// A null response, which includes the case where doInBackground found no host activity,
		// gets only a failure toast. Its prefix depends on whether requestType is 1.
		if(info == null){
			if(fragment.getHostActivity() != null)
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, (new StringBuilder(String.valueOf(fragment.requestType != 1 ? "\u4fee\u6539" : "\u53d1\u9001"))).append("\u5931\u8d25").toString());
		}else{
			// result stays 0 when the body is empty, so that case never counts as success and only
			// the code-based toast follows.
			int result = 0;
			if(!TextUtils.isEmpty(info.getBody()))
				result = UpdateMyPwdFragment.checkResult(fragment, info);
			if(result == 1){
				if(fragment.getHostActivity() == null)
					return;
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, (new StringBuilder(String.valueOf(fragment.requestType != 1 ? "\u4fee\u6539" : "\u53d1\u9001"))).append("\u6210\u529f").toString());
				// On success, type 1 swaps the step-one layout for step two, and type 2 pops the
				// fragment back stack. Any other type only shows the toast.
				if(fragment.requestType == 1){
					fragment.step1Layout.setVisibility(View.GONE);
					fragment.step2Layout.setVisibility(View.VISIBLE);
				}else if(fragment.requestType == 2){
					fragment.getHostActivity().getSupportFragmentManager().popBackStack();
				}
			}
			// This runs after success as well, writing to the same shared toast field.
			if(fragment.getHostActivity() != null)
				fragment.toast = HttpHelper.showErrorToast(fragment.getHostActivity(), fragment.toast, info.getCode());
		}
	}

	@Override
	protected final void onPreExecute(){
		super.onPreExecute();
		UpdateMyPwdFragment.showProgressDialog(fragment);
	}

	@Override
	protected final ResponseInfo doInBackground(String... params){
		List list = new ArrayList();
		// The numeric user id is turned into its string form for the form field.
		list.add(new BasicNameValuePair("user_id", (new StringBuilder(String.valueOf(fragment.session.getUser().getId()))).toString()));
		list.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
		if(fragment.requestType == 1)
			list.add(new BasicNameValuePair("password", fragment.passwordEdit.getText().toString().trim()));
		else if(fragment.requestType == 2){
			list.add(new BasicNameValuePair("password", fragment.passwordEdit.getText().toString().trim()));
			list.add(new BasicNameValuePair("tmp_nums", fragment.codeEdit.getText().toString().trim()));
		}
		ResponseInfo responseinfo;
		if(fragment.getHostActivity() == null)
			responseinfo = null;
		else{
			// params[0] must be present; calling execute with no arguments throws
			// ArrayIndexOutOfBoundsException here.
			String s = params[0];
			fragment.getHostActivity();
			responseinfo = HttpHelper.post(s, list);
		}
		return responseinfo;
	}
}
