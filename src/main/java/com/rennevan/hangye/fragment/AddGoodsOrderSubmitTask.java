/*
 * Submits an order against a demand listing. onPreExecute shows the fragment's progress dialog
 * before any work starts. doInBackground reads the user, listing, seller and form fields from the
 * fragment and posts them to the URL passed as the first execute argument. onPostExecute closes
 * the dialog and reports the outcome by toast. The task keeps no state of its own: every input and
 * result goes through fields of the AddGoodsOrderFragment it was built with, so that fragment's
 * dataManager, orderInfo and edit views must be set before execute is called.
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
 * 提交订单任务类
 */
final class AddGoodsOrderSubmitTask extends AsyncTask<String, Object, Object> {

	// Fragment
	final AddGoodsOrderFragment orderFragment;

	/**
	 * 任务构造函数
	 * 
	 * @param fragment
	 *            Fragment
	 */
	public AddGoodsOrderSubmitTask(AddGoodsOrderFragment fragment) {

		// The same fragment is read from both the background step and the UI callbacks for the
		// task's whole life.
		orderFragment = fragment;
	}

	@Override
	protected final Object doInBackground(String... params) {

		// 请求URL
		final String url = params[0];
		
		// 构造网络请求参数
		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// 用户ID
		pairs.add(new BasicNameValuePair("user_id", String.valueOf(orderFragment.dataManager.getUser().getId())));
		
		// 需求信息ID
		pairs.add(new BasicNameValuePair("need_id", String.valueOf(orderFragment.orderInfo.getId())));
		
		// 需求发布者ID
		pairs.add(new BasicNameValuePair("need_user_id", String.valueOf(orderFragment.orderInfo.getSeller().getId())));
		// Each form field is sent as its trimmed text; String.valueOf on a String leaves it
		// unchanged, so an empty field is posted as an empty string.
		pairs.add(new BasicNameValuePair("nums", String.valueOf(orderFragment.numEdit.getText().toString().trim()))); // 数量
		pairs.add(new BasicNameValuePair("price", String.valueOf(orderFragment.priceEdit.getText().toString().trim()))); // 价格
		pairs.add(new BasicNameValuePair("buyer", String.valueOf(orderFragment.shopNameView.getText().toString().trim()))); // 买家
		pairs.add(new BasicNameValuePair("buyer_call", String.valueOf(orderFragment.telEdit.getText().toString().trim())));        // 买家电话
		pairs.add(new BasicNameValuePair("remarks", String.valueOf(orderFragment.remarkEdit.getText().toString().trim())));         //    备注
		
		// The channel id goes under the key MainApp supplies. If the host activity is gone by the
		// return below, nothing is posted and null is returned.
		pairs.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));

		// 根据Fragment情况返回结果
		return orderFragment.getHostActivity() == null ? null : HttpHelper.post(url, pairs);
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The cast relies on doInBackground returning either null or a ResponseInfo.
		final ResponseInfo info = (ResponseInfo) result;

		super.onPostExecute(info);

		// This stays 0 unless the reply has a non-empty message and checkSubmitResult returns 1,
		// so a reply with no message never reaches the success branch.
		int handleResult = 0;

		// 关闭对话框
		orderFragment.progressDialog.cancel();

		// A null result covers both a missing host activity before posting and a post that
		// produced nothing; both show the "提交失败" toast.
		if (info == null) {

			// 提示错误信息
			if (orderFragment.getHostActivity() != null) {
				orderFragment.hintToast = ResourceUtil.updateToast(orderFragment.getHostActivity(), orderFragment.hintToast, "提交失败");
			}
		} else {

			// 处理返回结果数据
			if (!TextUtils.isEmpty(info.getMessage())) {
				handleResult = AddGoodsOrderFragment.checkSubmitResult(orderFragment, info);
			}

			// 根据返回代码执行后续操作
			if (handleResult == 1) {

				// 清空编辑器内容
				orderFragment.priceEdit.setText("");
				// The fields are cleared before the activity check, so the form is reset even when
				// no activity remains to show the success toast.
				orderFragment.numEdit.setText("");
				orderFragment.remarkEdit.setText("");
				orderFragment.telEdit.setText("");

				// 如果Fragment已遗失
				if (orderFragment.getHostActivity() == null) {
					return;
				}

				// 提示提交成功
				orderFragment.hintToast = ResourceUtil.updateToast(orderFragment.getHostActivity(), orderFragment.hintToast, "提交成功");
			}

			// 错误提示
			if (orderFragment.getHostActivity() != null) {
				// This runs after both success and failure. The response code goes to
				// HttpHelper.showErrorToast, which decides what to show, and the returned toast is
				// kept for reuse.
				orderFragment.toast = HttpHelper.showErrorToast(orderFragment.getHostActivity(), orderFragment.toast, info.getCode());
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		// AsyncTask runs this on the UI thread before doInBackground, so the dialog is already up
		// while the post runs.
		super.onPreExecute();

		// 显示对话框
		AddGoodsOrderFragment.showProgressDialog(orderFragment);
	}
}
