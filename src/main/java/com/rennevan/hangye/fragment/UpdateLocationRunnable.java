/*
 * Loads the user's location data for UpdateMyLocationFragment off the UI thread and hands the
 * result to the fragment's handler as message 0, with the ResponseInfo stored under the key info.
 * When a network is available, it posts user_id and the channel parameter to the fragment's
 * requestUrl. Otherwise it reads a cached body keyed by that URL with the same parameters
 * appended.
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

import org.apache.http.message.BasicNameValuePair;

final class UpdateLocationRunnable implements Runnable {
	final UpdateMyLocationFragment fragment;

	public UpdateLocationRunnable(UpdateMyLocationFragment host){
		super();
		fragment = host;
	}

	public final void run(){
		List list = new ArrayList();
		list.add(new BasicNameValuePair("user_id", (new StringBuilder(String.valueOf(fragment.userId))).toString()));
		// The same two parameters are also built as a query suffix, used both as the referer and
		// as the cache key. For example, user id 7 gives &user_id=7 followed by &, the admin key,
		// = and the channel id.
		String param = (new StringBuilder("&user_id=")).append(fragment.userId).toString();
		list.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
		param = (new StringBuilder(String.valueOf(param))).append("&").append(MainApp.getAdminUserIdKey()).append("=").append(MainApp.getChannelId()).toString();
		if(fragment.getHostActivity() != null){
			ResponseInfo info;
			if(NetworkUtil.isNetworkAvailable(fragment.getHostActivity())){
				String url = fragment.requestUrl;
				String referer = (new StringBuilder(String.valueOf(fragment.requestUrl))).append(param).toString();
				fragment.getHostActivity();
				info = HttpHelper.postWithReferer(url, list, referer);
			}else{
				// Offline results carry code -2, so the handler can tell them from a live
				// response. The body is whatever getCacheContent returns for that URL.
				info = new ResponseInfo();
				info.setCode(-2);
				fragment.getHostActivity();
				String url = (new StringBuilder(String.valueOf(fragment.requestUrl))).append(param).toString();
				QuickHttpClient.initCache();
				info.setBody(QuickHttpClient.getCacheContent(url));
			}
			// No message is sent when the post returns null, or when the fragment was already
			// detached at the check above.
			if(info != null){
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putParcelable("info", info);
				msg.setData(bundle);
				msg.what = 0;
				fragment.handler.sendMessage(msg);
			}
		}

	}
}
