/*
 * Builds and runs the list request for one tab and hands the outcome to the fragment's handler.
 * The tab's page state decides the page number, whether cached content is used on first load, and
 * whether the referer form of the post is sent. The full URL with query labels is saved in that
 * page state as both cache key and referer. Results arrive as message 0 carrying the ResponseInfo
 * and tab index, or as message 1 with only the index when a load-more finds no network.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.os.Message;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.util.QuickHttpClient;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/** 列表异步请求类 */
final class LoadSupplyListRunnable implements Runnable {
	final MySupplyListFragment fragment;

	/** tab页标识 */
	private int position;

	public LoadSupplyListRunnable(MySupplyListFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void run() {
		ResponseInfo info = null;

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("user_id", fragment.session.getUserId() + ""));

		String url = "";

		// Position 0 loads the sell list and 1 the need list; any other value leaves the URL
		// empty.
		if (position == 0) {
			url = ApiUrls.userSellListUrl;
		} else if (position == 1) {
			url = ApiUrls.userNeedListUrl;
		}

		// For user 7, page size 10 and a load-more from page index 2, the label becomes
		// "&user_id=7&ps=10&pi=3" followed by the channel pair.
		String statLabel = "&user_id=" + fragment.session.getUserId() + "&ps=" + fragment.pageStates.get(position).getPageSize();
		
		if (fragment.pageStates.get(position).getState() == 3) { // 加载更多才需要页索引
			params.add(new BasicNameValuePair("page", (fragment.pageStates.get(position).getPageIndex() + 1) + ""));
			statLabel += "&pi=" + (fragment.pageStates.get(position).getPageIndex() + 1);
		} else {
			// Every state other than 3 asks for page 1, while the label keeps the current page
			// index.
			params.add(new BasicNameValuePair("page", 1 + ""));
			statLabel += "&pi=" + fragment.pageStates.get(position).getPageIndex();
		}

		params.add(new BasicNameValuePair("per", fragment.pageStates.get(position).getPageSize() + ""));
		params.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
		statLabel += "&" + MainApp.getAdminUserIdKey() + "=" + MainApp.getChannelId();
		fragment.pageStates.get(position).setUrl(url + statLabel);

		if(fragment.getMainActivity()!=null){
			String content = null;

			// 初次加载时加载缓存
			if (fragment.pageStates.get(position).getState() == 0) {
				QuickHttpClient.initCache();

				content = QuickHttpClient.getCacheContent(fragment.pageStates.get(position).getUrl());
			}

			// 有缓存则直接使用
			if (fragment.pageStates.get(position).getState() == 0	&& content != null) {
				info = new ResponseInfo();
				info.setCode(1);
				info.setBody(content);

				fragment.pageStates.get(position).setState(1);
			} else {
				if (NetworkUtil.isNetworkAvailable(fragment.getMainActivity())) {
					if (fragment.pageStates.get(position).getState() != 3) { // 加载更多无需
						info = HttpHelper.postWithReferer(url, params, fragment.pageStates.get(position).getUrl() );
					} else {
						info = HttpHelper.post(url, params); // 请求数据
					}
				} else { // 网络不可用
					// An offline load that is not paging sends code -2 with whatever cached body
					// exists for the saved URL, which may be null.
					if (fragment.pageStates.get(position).getState() != 3) { // 加载更多无需
						info = new ResponseInfo();
						info.setCode(-2);
						
						if(fragment.getMainActivity()==null){
							return;
						}
						
						QuickHttpClient.initCache();
						content = QuickHttpClient.getCacheContent(fragment.pageStates.get(position).getUrl());
						info.setBody(content);
					} else {
						// A load-more without network produces no ResponseInfo, so this message 1
						// is the only signal and carries just the tab index.
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putInt("index", position);
						msg.setData(bundle);
						msg.what = 1;
						
						fragment.handler.sendMessage(msg);
					}
				}
			}

			// Nothing is sent when info stays null, for example when the fragment has lost its
			// activity.
			if (info != null) {
				Message msg = new Message();
				
				Bundle bundle = new Bundle();
				bundle.putParcelable("info", info);
				bundle.putInt("index", position);
				
				msg.setData(bundle);
				msg.what = 0;

				fragment.handler.sendMessage(msg);
			}
		}
	}
}
