/*
 * Saves the location, longitude and latitude typed into UpdateMyLocationFragment by posting them,
 * with the user id and channel parameter, to the URL passed as the task's first argument.
 * onPreExecute shows the fragment's submit progress dialog. onPostExecute cancels it, then uses
 * the fragment's checkSaveResult to choose between a toast followed by popping the back stack, and
 * error toasts.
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

final class UpdateLocationTask extends AsyncTask<String, Integer, ResponseInfo> {
	final UpdateMyLocationFragment fragment;

	public UpdateLocationTask(UpdateMyLocationFragment host){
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
		if(info == null){
			if(fragment.getHostActivity() != null)
				fragment.errorToast = ResourceUtil.showToastMessage(fragment.getHostActivity(), fragment.errorToast, "\u4fdd\u5b58\u5931\u8d25");
		}else{
			// An empty body skips checkSaveResult and leaves result at 0, so only a result of 1
			// from that check leads to the back-stack pop.
			int result = 0;
			if(!TextUtils.isEmpty(info.getBody()))
				result = UpdateMyLocationFragment.checkSaveResult(fragment, info);
			// After a result of 1 the screen is popped, but the method does not return here. The
			// code-based toast below therefore still runs while the activity is attached.
			if(result == 1){
				if(fragment.getHostActivity() == null)
					return;
				fragment.errorToast = ResourceUtil.showToastMessage(fragment.getHostActivity(), fragment.errorToast, "\u4fdd\u5b58\u6210\u529f");
				fragment.getHostActivity().getSupportFragmentManager().popBackStack();
			}
			if(fragment.getHostActivity() != null)
				fragment.toast = HttpHelper.showErrorToast(fragment.getHostActivity(), fragment.toast, info.getCode());
		}
	}

	@Override
	protected final void onPreExecute(){
		super.onPreExecute();
		UpdateMyLocationFragment.showSubmitProgress(fragment);
	}

	@Override
	protected final ResponseInfo doInBackground(String... params){
		List list = new ArrayList();
		list.add(new BasicNameValuePair("user_id", (new StringBuilder(String.valueOf(fragment.userId))).toString()));
		list.add(new BasicNameValuePair("location", fragment.locationEdit.getText().toString().trim()));
		// x is taken from the longitude field and y from the latitude field. Both are sent as
		// trimmed text with no numeric check.
		list.add(new BasicNameValuePair("x", fragment.longitudeEdit.getText().toString().trim()));
		list.add(new BasicNameValuePair("y", fragment.latitudeEdit.getText().toString().trim()));
		list.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
		ResponseInfo responseinfo;
		// A detached fragment yields null without any request, and onPostExecute then shows its
		// first toast.
		if(fragment.getHostActivity() == null)
			responseinfo = null;
		else{
			String s = params[0];
			fragment.getHostActivity();
			responseinfo = HttpHelper.post(s, list);
		}
		return responseinfo;

	}
}
