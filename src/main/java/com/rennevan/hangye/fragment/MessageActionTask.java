/*
 * Sends a reply to one message of the message list, or deletes it, as chosen by
 * fragment.operationType (1 or 2), and applies the outcome to the list. onPreExecute shows the
 * fragment's progress, and doInBackground posts the request through HttpHelper. onPostExecute
 * closes the progress dialog, edits fragment.items at the adapter's reply or delete position,
 * refreshes the list and shows a toast. The task shares fragment.items, adapter, progressDialog
 * and both toast fields with MyMessageListFragment.
 */
package com.rennevan.hangye.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class MessageActionTask extends AsyncTask {
	/**
	 * Reply text saved in doInBackground so that onPostExecute can write it into the replied item
	 * after a success.
	 */
	private String replyContent;

	final MyMessageListFragment fragment;

	public MessageActionTask(MyMessageListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// params must be Strings: [0] the endpoint URL, [1] the message id, and for a reply [2]
		// the reply text.
		String[] args = (String[]) params;
		ResponseInfo routeResponse = null;

		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("id", args[1]));

		// 1: reply to the message, 2: delete the message
		if (fragment.operationType == 1) {
			nameValuePairs.add(new BasicNameValuePair("back_content", args[2]));
			replyContent = args[2];
		} else if (fragment.operationType == 2) {
			nameValuePairs.add(new BasicNameValuePair("user_id", fragment.userInfo
					.getUserId() + ""));
		}

		nameValuePairs.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(),
				MainApp.getChannelId()));

		if (fragment.getMainActivity() != null) {
			fragment.getMainActivity();
			routeResponse = HttpHelper.post(args[0], nameValuePairs);
		}

		return routeResponse;
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object result) {
		ResponseInfo response = (ResponseInfo) result;
		super.onPostExecute(response);

		// Stays 0 unless the body is non-empty and handleActionResult returns 1, so an empty body
		// skips the list edits and leads only to the status toast.
		int jsonResult = 0;
		fragment.progressDialog.cancel();
		if (response == null) {
			if (fragment.getMainActivity() != null) {
				fragment.errorToast = ResourceUtil.showResultToast(fragment.getMainActivity(), fragment.errorToast,
						(fragment.operationType == 1 ? "提交" : "删除") + "失败");
			}
		} else {

			if (!TextUtils.isEmpty(response.getContent())) {
				jsonResult = MyMessageListFragment.handleActionResult(fragment, response);
			}

			if (jsonResult == 1) {
				if (fragment.operationType == 1) {
					((ListItem) fragment.items.get(fragment.adapter.getReplyPosition()))
							.setReplyContent(replyContent);
					fragment.adapter.setData(fragment.items);
				} else if (fragment.operationType == 2) {
					fragment.items.remove(fragment.adapter.getDeletePosition());
					fragment.adapter.setData(fragment.items);
					if (fragment.items.size() == 0) {
						MyMessageListFragment.showRetryView(fragment, -1);
					}
				}

				fragment.listContainer.startRefresh();

				if (fragment.getMainActivity() == null) {
					return;
				}

				fragment.errorToast = ResourceUtil.showResultToast(fragment.getMainActivity(), fragment.errorToast,
						(fragment.operationType == 1 ? "提交" : "删除") + "成功");
			}

			// Reached for every non-null response, including after a success toast, so the
			// status-based toast also runs on success.
			if (fragment.getMainActivity() != null) {
				fragment.toast = HttpHelper.showErrorToast(fragment.getMainActivity(), fragment.toast, response.getStatus());
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		MyMessageListFragment.showProgress(fragment);
	}
}
