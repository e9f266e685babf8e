/*
 * Loads the company description for the fragment's user and hands the ResponseInfo to the
 * fragment's handler as message 0. When the network is available the request is posted to the
 * fragment's type URL. When it is not, the previously cached content stored under the same key is
 * read instead. The key is built from the URL, the user id and the channel pair, so both paths
 * stay aligned. Nothing is sent once the fragment has no host activity.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.os.Message;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.QuickHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 加载商家信息（企业简介），离线时读缓存
 */
final class CompanydescSubmitRunnable implements Runnable {

	final UpdateMyCompanydescFragment fragment;

	CompanydescSubmitRunnable(UpdateMyCompanydescFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("user_id", String.valueOf(fragment.userId)));
		list.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
		// The key is the URL followed by the query, e.g. user 5 gives
		// "<type>&user_id=5&<adminKey>=<channel>". The same string is passed to postWithReferer
		// and used for the offline lookup, so both must be built identically.
		String key = fragment.type + "&user_id=" + fragment.userId + "&" + MainApp.getAdminUserIdKey() + "="
				+ MainApp.getChannelId();
		// A detached fragment gets no message at all, so its handler never sees a result for this
		// run.
		if (fragment.getHostActivity() != null) {
			ResponseInfo info;
			if (NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
				info = HttpHelper.postWithReferer(fragment.type, list, key);
			} else {
				info = new ResponseInfo();
				// Code -2 marks the info as served from the cache rather than the server.
				info.setCode(-2);
				// The cache is initialised before it is read.
				QuickHttpClient.initCache();
				info.setContent(QuickHttpClient.getCacheContent(key));
			}
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putParcelable("info", info);
			message.setData(bundle);
			// Message 0 is the case the fragment's handler uses for this result.
			message.what = 0;
			fragment.handler.sendMessage(message);
		}
	}
}
