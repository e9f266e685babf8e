/*
 * Submits a purchase order from AddNeedOrderFragment as a form POST. onPreExecute shows the
 * progress dialog, doInBackground builds the form from the user, the order and the trimmed input
 * fields and posts it to the URL in params[0], and onPostExecute closes the dialog and reports the
 * result. A successful submit clears the inputs and resets the total price to "0".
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

final class SubmitOrderTask extends AsyncTask {
	final AddNeedOrderFragment fragment;

	public SubmitOrderTask(AddNeedOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		ResponseInfo info = null;
		// Raw AsyncTask, so callers must pass a String[] whose first element is the URL.
		String[] postStrings = (String[]) params;
		List list = new ArrayList();
		list.add(new BasicNameValuePair("user_id", String.valueOf(
						fragment.dataManager.getUser().getUserId())));
		list.add(new BasicNameValuePair("sell_user_id", String.valueOf(
						fragment.orderInfo.getSellUser().getId())));
		list.add(new BasicNameValuePair("sell_id", String.valueOf(
				fragment.orderInfo.getId())));
		list.add(new BasicNameValuePair("nums", String.valueOf(
				fragment.numEdit.getText().toString().trim())));
		list.add(new BasicNameValuePair("price", String.valueOf(
				fragment.orderInfo.getPrice())));
		list.add(new BasicNameValuePair("buyer_location", String.valueOf(
				fragment.addressEdit.getText().toString().trim())));
		list.add(new BasicNameValuePair("buyer", String.valueOf(
				fragment.usernameEdit.getText().toString().trim())));
		list.add(new BasicNameValuePair("buyer_call", String.valueOf(
				fragment.telEdit.getText().toString().trim())));
		list.add(new BasicNameValuePair("remarks", String.valueOf(
				fragment.remarkEdit.getText().toString().trim())));
		// Adds the pair keyed by MainApp's admin-user-id key, whose value is the channel id.
		list.add(new BasicNameValuePair(
				MainApp.getAdminUserIdKey(),
				MainApp.getChannelId()));

		// With the fragment detached no request is made and null is returned, which onPostExecute
		// shows as a submit-failed toast.
		if (fragment.getBaseActivity() == null) {
			info = null;
		} else {
			info = HttpHelper.post(postStrings[0],
					list);
		}
		return info;
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object result) {
		ResponseInfo info = (ResponseInfo) result;
		super.onPostExecute(info);
		int status = 0;
		// The dialog is closed first so it never stays up, whatever the outcome.
		fragment.progressDialog.cancel();
		if (info == null) {
			if (fragment.getBaseActivity() == null) {
				return;
			}
			fragment.hintToast = ResourceUtil.updateToast(fragment.getBaseActivity(),
					fragment.hintToast, "提交失败");
			return;
		}
		// Empty response data leaves status 0, so the form is not cleared.
		if (!TextUtils.isEmpty(info.getData())) {
			status = AddNeedOrderFragment.checkSubmitResult(fragment, info);
		}
		
		// Status 1 from checkSubmitResult counts as success: inputs are cleared, the total becomes
		// "0" and a success hint is shown.
		if (status == 1) {
			fragment.isEnabled = true;
			fragment.addressEdit.setText("");
			fragment.numEdit.setText("");
			fragment.remarkEdit.setText("");
			fragment.telEdit.setText("");
			fragment.usernameEdit.setText("");
			AddNeedOrderFragment.updateTotalPrice(fragment, "0");
			if (fragment.getBaseActivity() == null) {
				return;
			}
			fragment.hintToast = ResourceUtil.updateToast(fragment.getBaseActivity(),
					fragment.hintToast, "提交成功");
		}
		
		if (fragment.getBaseActivity() == null) {
			return;
		}
		// Runs for every non-null response, success included, with the toast HttpHelper picks from
		// the response status.
		fragment.toast = HttpHelper.showErrorToast(
				fragment.getBaseActivity(), fragment.toast, info.getStatus());
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		AddNeedOrderFragment.showProgressDialog(fragment);
	}
}
