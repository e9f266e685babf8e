/*
 * Loads one page of the user's collection list for one tab off the UI thread and posts the outcome
 * to the fragment's handler. It builds the request parameters and a cache key from the tab's
 * state. It then takes the response from the cache, from the network, or from the cache again when
 * offline. A ResponseInfo is sent as message 0 under "info" together with the tab index. An
 * offline request for the next page sends message 1 with only the index.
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class LoadListRunnable implements Runnable {
	final MyCollectionListFragment fragment;

	private int index;
	
	public LoadListRunnable(MyCollectionListFragment myCollectionListFragment, int i) {
		fragment = myCollectionListFragment;
		index = i;
	}

	public final void run() {
		ResponseInfo r = null;
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		requestParams.add(new BasicNameValuePair("user_id", fragment.userInfo.getUserId()+""));
		String url = ApiUrls.likeListUrl;
		
		// Tabs 0 to 3 map to tags 1 to 4; any other index sends tag 0.
		int tag = 0;
		if (index == 0) {
			tag = 1;
		} else if (index == 1) {
			tag = 2;
		} else if (index == 2) {
			tag = 3;
		} else if (index == 3) {
			tag = 4;
		}
		requestParams.add(new BasicNameValuePair("tag", tag + ""));
		// For example, tab 2, user 7, page size 10, state 3 and page 2 give tag 3 and the key
		// "&tag=3&user_id=7&ps=10&pi=3&", followed by the channel pair. The tab URL, which is the
		// list URL plus this key, also serves as the cache key.
		String key = "&tag=" + tag + "&user_id=" + fragment.userInfo.getUserId() + "&ps=" + fragment.tabStates.get(index).getPageSize();
		if (fragment.tabStates.get(index).getState() == 3) {
			requestParams.add(new BasicNameValuePair("page", (fragment.tabStates.get(index).getPage() + 1) + ""));
			key = key + "&pi=" + ((fragment.tabStates.get(index).getPage() + 1));
		} else {
			// Outside state 3 the request always asks for page 1, while the key uses the tab's
			// current page.
			requestParams.add(new BasicNameValuePair("page", "1"));
			key = key + "&pi=" + fragment.tabStates.get(index).getPage();
		}
		requestParams.add(new BasicNameValuePair("per", fragment.tabStates.get(index).getPageSize() + ""));
		requestParams.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
		key = key + "&" + MainApp.getAdminUserIdKey() + "=" + MainApp.getChannelId();
		
		fragment.tabStates.get(index).setUrl(url + key);
		if (fragment.getHostActivity() == null) return;
		
		String cacheContent = null;
		if (fragment.tabStates.get(index).getState() == 0) {
			fragment.getHostActivity();
			String cacheKey = fragment.tabStates.get(index).getUrl();
			QuickHttpClient.getInstance();
			cacheContent = QuickHttpClient.getCacheContent(cacheKey);
		}
		// A cache hit in state 0 is returned as a status 1 response and moves the tab to state 1.
		if (fragment.tabStates.get(index).getState() == 0 && cacheContent != null) {
			r = new ResponseInfo();
			r.setStatus(1);
			r.setContent(cacheContent);
			fragment.tabStates.get(index).setState(1);
		} else {
			if (fragment.getHostActivity() == null) return;
			if (NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
				if (fragment.tabStates.get(index).getState() == 3) {
					fragment.getHostActivity();
					r = HttpHelper.post(url, requestParams);
				} else {
					String cacheKey = fragment.tabStates.get(index).getUrl();
					fragment.getHostActivity();
					r = HttpHelper.postWithReferer(url, requestParams, cacheKey);
				}
			} else if (fragment.tabStates.get(index).getState() == 3) {
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("index", index);
				msg.setData(data);
				msg.what = 1;
				fragment.handler.sendMessage(msg);
			} else {
				// Offline and outside state 3, the response has status -2 and carries the cached
				// content, which may be null.
				r = new ResponseInfo();
				r.setStatus(-2);
				if (fragment.getHostActivity() == null) return;
				fragment.getHostActivity();
				String cacheKey = fragment.tabStates.get(index).getUrl();
				QuickHttpClient.getInstance();
				String cache = QuickHttpClient.getCacheContent(cacheKey);
				r.setContent(cache);
			}
		}
		if (r != null) {
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putParcelable("info", r);
			data.putInt("index", index);
			msg.setData(data);
			msg.what = 0;
			fragment.handler.sendMessage(msg);
		}
	}
}
