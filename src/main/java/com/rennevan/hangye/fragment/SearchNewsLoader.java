/*
 * Background job that posts the search keyword with paging parameters to the search endpoint and
 * hands the outcome to the fragment's handler. A result arrives as message what 0 with the
 * ResponseInfo under "info"; a load-more with no network sends what 1 instead.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.os.Message;

import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.entity.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class SearchNewsLoader implements Runnable {

	final SearchNewsListFragment fragment;

	public SearchNewsLoader(SearchNewsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String url = ApiUrls.searchNewsUrl;
		params.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp
				.getChannelId()));
		// Refresh type 3 asks for the page after the current one, e.g. currentPage 2 requests page
		// 3.
		if (fragment.pageInfo.getRefreshType() == 3) {
			params.add(new BasicNameValuePair("page", String
					.valueOf(fragment.pageInfo.getCurrentPage() + 1)));
		} else {
			// 刷新时加载第1页
			params.add(new BasicNameValuePair("page", "1"));
		}
		params.add(new BasicNameValuePair("per", String
				.valueOf(fragment.pageInfo.getPageSize())));
		params.add(new BasicNameValuePair("keyword",
				fragment.keywords));

		if (fragment.getHostActivity() != null) {
			ResponseInfo info = null;
			if (NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
				fragment.getHostActivity();
				info = HttpHelper.post(url, params);
			} else {
				// 加载更多时发消息提示无网络，其它情况返回网络异常结果
				if (fragment.pageInfo.getRefreshType() != 3) {
					// Code -2 with null data stands for the network failure, so the handler
					// receives it through the same what-0 path as a real response.
					info = new ResponseInfo();
					info.setCode(-2);
					info.setData(null);
				} else {
					// No ResponseInfo is built on this path, so the what-0 message below is
					// skipped and only this what-1 message with an empty bundle goes out.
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
}
