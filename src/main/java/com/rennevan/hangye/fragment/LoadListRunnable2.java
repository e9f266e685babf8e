/*
 * Builds a POST request for one page of the user's products and a matching cache key, then gets
 * the result from cache, network or offline cache depending on paging state and connectivity. The
 * result is sent to the fragment's handler as a message with what=0, or as what=1 when there is no
 * network during a state 3 load. The paging state is read and changed here.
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

final class LoadListRunnable2 implements Runnable {
	final MyProdcutListFragment fragment;

	public LoadListRunnable2(MyProdcutListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		ResponseInfo info = null;
		List list = new ArrayList();
		String url = ApiUrls.userProductsUrl;
		list.add(new BasicNameValuePair("id", String
				.valueOf(fragment.account.getUserId())));
		// The cache key uses "ps" and "pi" names that are not the ones sent in the POST, so a user
		// id of 7 with page size 20 starts the key as "&id=7&ps=20".
		String signature = "&id=" + fragment.account.getUserId()
				+ "&ps=" + fragment.paging.getPageSize();
		list.add(new BasicNameValuePair(
				MainApp.getAdminUserIdKey(),
				MainApp.getChannelId()));
		signature = signature + "&" + MainApp.getAdminUserIdKey() + "="
				+ MainApp.getChannelId();
		if (fragment.paging.getState() == 3) {
			list.add(new BasicNameValuePair("page", String
					.valueOf(fragment.paging.getPage() + 1)));
			signature = signature + "&pi=" + (fragment.paging.getPage() + 1);
		} else {
			list.add(new BasicNameValuePair("page", "1"));
			// Outside state 3 the request always asks for page 1, but the key takes the current
			// page number unchanged.
			signature = signature + "&pi=" + fragment.paging.getPage();
		}
		list.add(new BasicNameValuePair("per", String
				.valueOf(fragment.paging.getPageSize())));
		// The key is stored before the activity check, so it is updated even when run() returns
		// without loading.
		fragment.paging.setCacheKey(url + signature);
		if (fragment.getBaseActivity() == null) {
			return;
		}
		
		String cacheContent = null;

		if (fragment.paging.getState() == 0) {
			String cacheKey = fragment.paging.getCacheKey();
			QuickHttpClient.initCache();
			cacheContent = QuickHttpClient.getCacheContent(cacheKey);
		}

		// A cache hit in state 0 is treated as success (status 1), moves the state to 1 and skips
		// the network.
		if ((fragment.paging.getState() == 0) && (null != cacheContent)) {
			info = new ResponseInfo();
			info.setStatus(1);
			info.setData(cacheContent);
			fragment.paging.setState(1);
		} else if (NetworkUtil.isNetworkAvailable(fragment.getBaseActivity())) {
			if (fragment.paging.getState() != 3) {
				// Only state 3 posts without passing the cache key.
				info = HttpHelper.postWithReferer(url, list, fragment.paging.getCacheKey());
			} else {
				info = HttpHelper.post(url, list);
			}
		} else {
			if (fragment.paging.getState() != 3) {
				// Offline and not in state 3: status -2 with whatever cache holds for the key,
				// which may be null.
				info = new ResponseInfo();
				info.setStatus(-2);
				if (fragment.getBaseActivity() == null) {
					return;
				}
				// Cache加载列表
				String key = fragment.paging.getCacheKey();
				QuickHttpClient.initCache();
				info.setData(QuickHttpClient.getCacheContent(key));
			} else {
				// This branch leaves info null, so only this empty what=1 message is sent.
				Message msg = new Message();
				msg.setData(new Bundle());
				msg.what = 1;
				fragment.handler.sendMessage(msg);
			}
		}

		if (info != null) {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putParcelable("info", info);
			msg.setData(bundle);
			msg.what = 0;
			fragment.handler.sendMessage(msg);
		}
	}
}
