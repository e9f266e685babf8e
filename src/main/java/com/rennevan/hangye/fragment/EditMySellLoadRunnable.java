/*
 * Loads a supply listing's detail for EditMySellFragment and hands the result to the fragment's
 * handler as message 0, with the ResponseInfo stored under the key "info". When a network is
 * available it posts the listing id and channel id, with a referer made of the API URL plus a
 * query-style suffix. With no network it builds a ResponseInfo with code -2, whose content is the
 * cached entry for that same URL-plus-suffix string.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.os.Message;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.QuickHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 加载供应信息详情任务类
 */
final class EditMySellLoadRunnable implements Runnable {

	// Fragment
	final EditMySellFragment editFragment;

	/**
	 * 任务构造函数
	 * 
	 * @param fragment
	 *            Fragment
	 */
	public EditMySellLoadRunnable(EditMySellFragment fragment) {

		editFragment = fragment;
	}

	@Override
	public final void run() {
		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("id", String.valueOf(editFragment.sellId)));
		
		final String refer1 = "&id" + editFragment.sellId;
		
		pairs.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
		
		// The same suffix is appended to apiUrl both for the referer and for the cache lookup
		// below.
		final String refer2 = refer1 + "&" + MainApp.getAdminUserIdKey() + "=" + MainApp.getChannelId();
		
		// Once the fragment has no host activity, nothing is requested or sent.
		if (editFragment.getHostActivity() != null) {

			// 返回结果
			ResponseInfo info;

			// 有网络则请求远程数据
			if (NetworkUtil.isNetworkAvailable(editFragment.getHostActivity())) {
				info = HttpHelper.postWithReferer(editFragment.apiUrl, pairs, editFragment.apiUrl + refer2);
			} else {

				// 读取缓存
				info = new ResponseInfo();
				info.setCode(-2);
				QuickHttpClient.getInstance();
				info.setContent(QuickHttpClient.getCacheContent(editFragment.apiUrl + refer2));
			}

			// A null result from the post sends no message, so the handler gets nothing to update
			// from.
			if (info != null) {
				final Message message = new Message();
				final Bundle bundle = new Bundle();
				bundle.putParcelable("info", info);
				message.setData(bundle);
				message.what = 0;

				editFragment.handler.sendMessage(message);
			}
		}
	}
}
