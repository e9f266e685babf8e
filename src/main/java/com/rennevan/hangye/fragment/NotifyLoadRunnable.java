/*
 * Builds one page request for the notification list from fragment.pageInfo and posts the outcome
 * to fragment.handler. It sends a what=0 message carrying the response, or a what=1 message for a
 * next page requested offline; these are the two cases NotifyHandler handles. The query string
 * mirrors the POST parameters and, appended to ApiUrls.adminMessageUrl, becomes the request URL
 * that serves as the cache key.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.os.Message;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.QuickHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class NotifyLoadRunnable implements Runnable {
	final MyNotifyListFragment fragment;

	public NotifyLoadRunnable(
			MyNotifyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {

		ResponseInfo routeResponse = null;

		List nameValuePairs = new ArrayList();

		String url = ApiUrls.adminMessageUrl;
		// Unlike the message list, neither the parameters nor the cache key carry a user id.
		String item = "";

		item = item + "&ps=" + fragment.pageInfo.getPageSize();

		// load mode 3: loading the next page
		if (fragment.pageInfo.getLoadMode() == 3) {
			// Mode 3 asks for pageIndex + 1 (index 4 gives page=5 and pi=5); all other modes
			// request page 1.
			nameValuePairs.add(new BasicNameValuePair("page", (fragment.pageInfo.getPageIndex() + 1)
					+ ""));
			item = item + "&pi=" + (fragment.pageInfo.getPageIndex() + 1);
		} else {
			nameValuePairs.add(new BasicNameValuePair("page", "1"));
			item = item + "&pi=" + fragment.pageInfo.getPageIndex();
		}

		nameValuePairs.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(),
				MainApp.getChannelId()));
		item = item + "&" + MainApp.getAdminUserIdKey() + "="
				+ MainApp.getChannelId();
		nameValuePairs.add(new BasicNameValuePair("per", fragment.pageInfo.getPageSize()
				+ ""));

		fragment.pageInfo.setRequestUrl(url + item);

		if (fragment.getMainActivity() != null) {
			String content = null;

			// load mode 0: first page, served from the cache when possible
			if (fragment.pageInfo.getLoadMode() == 0) {
				fragment.getMainActivity();
				String cacheKey = fragment.pageInfo.getRequestUrl();
				QuickHttpClient.getInstance();
				content = QuickHttpClient.getCacheContent(cacheKey);
			}

			// A cache hit on a first load answers at once with status 1 and moves to mode 1, which
			// NotifyHandler follows with a delayed network refresh.
			if (fragment.pageInfo.getLoadMode() == 0
					&& content != null) {
				routeResponse = new ResponseInfo();
				routeResponse
						.setStatus(1);
				routeResponse.setContent(content);
				fragment.pageInfo.setLoadMode(1);
			} else {
				if (NetworkUtil.isNetworkAvailable(fragment.getMainActivity())) {
					// Online, first loads and refreshes use postWithReferer with the cache key,
					// and next pages use a plain post.
					if (fragment.pageInfo.getLoadMode() != 3) {
						String cacheKey = fragment.pageInfo.getRequestUrl();
						fragment.getMainActivity();
						routeResponse = HttpHelper.postWithReferer(url, nameValuePairs, cacheKey);
					} else {
						fragment.getMainActivity();
						routeResponse = HttpHelper.post(url, nameValuePairs);
					}
				} else {
					if (fragment.pageInfo.getLoadMode() != 3) {
						
						// Offline first load or refresh: the response gets status -2 and whatever
						// content the cache holds, and NotifyHandler shows the retry view when
						// that content is empty.
						routeResponse = new ResponseInfo();
						
						routeResponse
								.setStatus(-2);
						
						if (fragment.getMainActivity() == null) {
							return;
						}
						
						fragment.getMainActivity();
						String cacheKey = fragment.pageInfo.getRequestUrl();
						QuickHttpClient.getInstance();
						routeResponse.setContent(QuickHttpClient.getCacheContent(cacheKey));
					} else {
						// Offline next page: only a what=1 message is sent, since routeResponse
						// stays null.
						Message message = new Message();
						Bundle data = new Bundle();
						message.setData(data);
						message.what = 1;
						fragment.handler
								.sendMessage(message);
					}
				}
			}

			if (routeResponse != null) {
				Message message =  new Message();
				Bundle data = new Bundle();
				data.putParcelable("info",
						routeResponse);
				message.setData(data);
				message.what = 0;
				fragment.handler.sendMessage(message);
			}
		}
	}
}
