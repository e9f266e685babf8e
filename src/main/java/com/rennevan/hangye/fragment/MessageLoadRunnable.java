/*
 * Builds one page request for the message list and hands the result to fragment.handler. The POST
 * parameters are mirrored in a query string that is appended to ApiUrls.messageUrl and saved as
 * pageState's request URL, which also serves as the cache key. The load mode picks the source:
 * mode 0 tries the cache first, other modes go to the network, and offline requests fall back to
 * the cache or, for mode 3, report failure.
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

final class MessageLoadRunnable implements Runnable {
	final MyMessageListFragment fragment;

	public MessageLoadRunnable(MyMessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {

		ResponseInfo routeResponse = null;

		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("user_id", fragment.userInfo
				.getUserId() + ""));

		String order = "";
		String url = ApiUrls.messageUrl;

		// The query string makes up the cache key, so the same user, page size and page index map
		// to the same cached content.
		order = order + "&user_id=" + fragment.userInfo.getUserId();
		order = order + "&ps=" + fragment.pageState.getPageSize();

		nameValuePairs.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(),
				MainApp.getChannelId()));
		order = order + "&" + MainApp.getAdminUserIdKey() + "="
				+ MainApp.getChannelId();

		// load mode 3: loading the next page
		if (fragment.pageState.getLoadMode() == 3) {
			// A next-page load asks for pageIndex + 1; for example, index 2 requests page=3 with
			// pi=3. All other modes request page 1.
			nameValuePairs.add(new BasicNameValuePair("page", (fragment.pageState.getPageIndex() + 1)
					+ ""));
			order = order + "&pi=" + (fragment.pageState.getPageIndex() + 1);
		} else {
			nameValuePairs.add(new BasicNameValuePair("page", "1"));
			order = order + "&pi=" + fragment.pageState.getPageIndex();
		}
		nameValuePairs.add(new BasicNameValuePair("per", fragment.pageState.getPageSize()
				+ ""));

		fragment.pageState.setRequestUrl(url + order);

		if (fragment.getMainActivity() != null) {
			String content = null;
			// load mode 0: first page, served from the cache when possible
			if (fragment.pageState.getLoadMode() == 0) {
				fragment.getMainActivity();
				String cacheKey = fragment.pageState.getRequestUrl();
				QuickHttpClient.getInstance();
				content = QuickHttpClient.getCacheContent(cacheKey);
			}

			if (fragment.pageState.getLoadMode() == 0
					&& content != null) {
				routeResponse = new ResponseInfo();
				routeResponse
						.setStatus(1);
				routeResponse.setContent(content);
				// Mode 1 records that this first page came from the cache rather than from the
				// network.
				fragment.pageState.setLoadMode(1);
			} else {
				if (NetworkUtil.isNetworkAvailable(fragment.getMainActivity())) {
					if (fragment.pageState.getLoadMode() != 3) {
						String cacheKey = fragment.pageState.getRequestUrl();
						fragment.getMainActivity();
						// First loads and refreshes pass the cache key to postWithReferer, while
						// next-page loads use a plain post with no key.
						routeResponse = HttpHelper.postWithReferer(url, nameValuePairs, cacheKey);
					} else {
						fragment.getMainActivity();
						routeResponse = HttpHelper.post(url, nameValuePairs);
					}
				} else {
					if (fragment.pageState.getLoadMode() != 3) {
						// Offline, a response with status -2 carries whatever the cache holds for
						// this key, which can be null content.
						routeResponse = new ResponseInfo();
						routeResponse
								.setStatus(-2);
						if (fragment.getMainActivity() == null) {
							return;
						}
						fragment.getMainActivity();
						String cacheKey = fragment.pageState.getRequestUrl();
						QuickHttpClient.getInstance();
						routeResponse.setContent(QuickHttpClient.getCacheContent(cacheKey));
					} else {
						// Offline next page: only a what=1 message is sent, and because
						// routeResponse stays null, no what=0 message follows.
						Message message = new Message();
						Bundle bundle = new Bundle();
						message.setData(bundle);
						message.what = 1;
						fragment.handler.sendMessage(message);
					}
				}
			}
			// A what=0 message delivers the response under the key "info".
			if (routeResponse != null) {
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putParcelable("info", routeResponse);
				message.setData(bundle);
				message.what = 0;
				fragment.handler.sendMessage(message);
			}
		}
	}
}
