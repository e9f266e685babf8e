/*
 * Builds the search request for SupplyListFragment from the fragment's current fields and posts
 * the result to fragment.handler, which FragmentHandler handles. It reads queryParams,
 * searchInput, pageIndex, catalogId and tabView at the moment it runs. listType 1 selects the sell
 * search URL and listType 2 the need search URL. Offline, a next-page load sends message 1; any
 * other load sends message 0 with a made-up response whose state is -2. Nothing is posted when the
 * fragment has no host activity.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class LoadTask2 implements Runnable {
	final SupplyListFragment fragment;
	
	public LoadTask2(SupplyListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public final void run() {
		// Stays empty when listType is neither 1 nor 2.
		String requestServerUrl = "";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (fragment.listType == 1) {
			requestServerUrl = ApiUrls.searchSellGoodsUrl;
		} else if (fragment.listType == 2) {
			requestServerUrl = ApiUrls.searchNeedGoodsUrl;
		}

		// 查找的页数
		if (fragment.queryParams.getFetchType() == 3) {
			// 查找下一页
			params.add(new BasicNameValuePair("page", new StringBuilder(String
					.valueOf(fragment.queryParams.getCurrentPage() + 1)).toString()));
		} else {// 否则，查找第一页
			// Every fetch type except 3 starts over at page 1. Type 3 asks for currentPage + 1, so
			// page 2 is followed by "3".
			params.add(new BasicNameValuePair("page", "1"));
		}
		// 每页查找的数据条数
		params.add(new BasicNameValuePair("per", new StringBuilder(String
				.valueOf(fragment.queryParams.getPageSize())).toString()));
		// 渠道参数
		params.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(),
				MainApp.getChannelId()));
		// 搜索关键词
		if (!TextUtils.isEmpty(fragment.searchInput.getText().toString().trim()))
			params.add(new BasicNameValuePair("keyword", fragment.searchInput.getText()
					.toString().trim()));
		// 地区id
		if (fragment.pageIndex != 0)
			params.add(new BasicNameValuePair("area_id", new StringBuilder(
					String.valueOf(fragment.pageIndex)).toString()));
		// 根据类型查找
		if (fragment.catalogId != 0)
			params.add(new BasicNameValuePair("catalog_id", new StringBuilder(
					String.valueOf(fragment.catalogId)).toString()));
		// 加标签查找
		params.add(new BasicNameValuePair("tag", new StringBuilder(String
				.valueOf(fragment.tabView.getSelectedIndex() + 1)).toString()));
		// 根据时间查询
		if (fragment.tabView.getSelectedIndex() == 0) {
			// Tab 0 adds a time order and tab 1 a price order. A sort direction of 1 maps to "1"
			// and any other direction to "2", and other tabs send neither. The "tag" value above
			// is the tab index plus one, so tab 1 gives "2".
			params.add(new BasicNameValuePair("time", fragment.tabView
					.getSelectedTab().getSortDirection() == 1 ? "1" : "2"));
		} else if (fragment.tabView.getSelectedIndex() == 1) {// 根据价格查询
			params.add(new BasicNameValuePair("price", fragment.tabView
					.getSelectedTab().getSortDirection() == 1 ? "1" : "2"));
		}
		// When the fragment is detached no request is made and no message is sent, so
		// FragmentHandler does not run for this load.
		if (fragment.getHostActivity() != null) {
			ResponseInfo info = null;
			if (NetworkUtil.isConnected(fragment.getHostActivity())) {
				fragment.getHostActivity();
				info = HttpHelper.post(requestServerUrl, params);
			} else if (fragment.queryParams.getFetchType() != 3) {
				// State -2 with null data takes FragmentHandler's empty-data branch, and the -2 is
				// passed on to its error toast.
				info = new ResponseInfo();
				info.setState(-2);
				info.setData(null);
			} else {
				// Offline next-page load: message 1 with an empty bundle. info stays null, so
				// message 0 is not sent as well.
				Message msg = new Message();
				msg.setData(new Bundle());
				msg.what = 1;
				fragment.handler.sendMessage(msg);
			}
			if (info != null) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putParcelable("info",
						info);
				msg.setData(bundle);
				msg.what = 0;
				fragment.handler.sendMessage(msg);
			}
		}
	}

}
