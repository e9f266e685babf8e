/*
 * Builds the form parameters for one page of the fragment's catalog list from its page state,
 * filters and selected tab, posts them, and hands the result back to the fragment's handler as a
 * message. When offline, a load-more request (action 3) sends message what 1 with an empty bundle,
 * while any other action gets a made-up response with code -2. A response is sent as what 0 with
 * the response stored under "info". Nothing is sent if the fragment has no main activity.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.os.Message;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 异步获取列表数据.
 */
final class ShopListLoadTask implements Runnable {

	final ShopListFragment shopListFragment;
	public ShopListLoadTask(final ShopListFragment shopListFragment) {
		this.shopListFragment = shopListFragment;
	}
	
	@Override
	public final void run() {
		String pageUrl = ApiUrls.userCatalogListUrl;
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		// Action 3 asks for the next page, so page 2 becomes "3"; every other action starts again
		// at page 1.
		if (this.shopListFragment.pageState.getAction() == 3) {
			data.add(new BasicNameValuePair("page", new StringBuilder(String.valueOf(this.shopListFragment.pageState.getPage() + 1)).toString()));
		} else {
			data.add(new BasicNameValuePair("page", "1"));
		}
		data.add(new BasicNameValuePair("per", new StringBuilder(String.valueOf(this.shopListFragment.pageState.getPageSize())).toString()));
		// Zero means no filter, so the area parameter is left out; the catalog id below works the
		// same way.
		if (this.shopListFragment.page != 0) {
			data.add(new BasicNameValuePair("area_id", new StringBuilder(String.valueOf(this.shopListFragment.page)).toString()));
		}
		if (this.shopListFragment.catalogId != 0) {
			data.add(new BasicNameValuePair("id", new StringBuilder(String.valueOf(this.shopListFragment.catalogId)).toString()));
		}
		// Tag is the one-based tab index. The first two tabs also send a sort direction: "1" when
		// the tab's sort type is 1, otherwise "2".
		data.add(new BasicNameValuePair("tag", new StringBuilder(String.valueOf(this.shopListFragment.tabView.getSelectedIndex()+1)).toString()));
		if (this.shopListFragment.tabView.getSelectedIndex() == 0) {
			data.add(new BasicNameValuePair("reg_time", this.shopListFragment.tabView.getSelectedTab().getSortType() == 1 ? "1" : "2"));
		} else if (this.shopListFragment.tabView.getSelectedIndex() == 1) {
			data.add(new BasicNameValuePair("up", this.shopListFragment.tabView.getSelectedTab().getSortType() == 1 ? "1" : "2"));
		}
		data.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
		if (shopListFragment.getMainActivity() != null) {
			ResponseInfo responseInfo = null;
			if (NetworkUtil.isNetworkAvailable(shopListFragment.getMainActivity())) {
				shopListFragment.getMainActivity();
				responseInfo = HttpHelper.post(pageUrl, data);
			} else {
				if (this.shopListFragment.pageState.getAction() == 3) {
					Message msg = new Message();
					msg.setData(new Bundle());
					{
						msg.what = 1;
					}
					this.shopListFragment.handler.sendMessage(msg);
				} else {
					responseInfo = new ResponseInfo();
					responseInfo.setCode(-2);
					responseInfo.setContent(null);
				}
			}
			
			// Skipped after the offline load-more branch, which has already sent its what 1
			// message.
			if (responseInfo != null) {
				Message msg = new Message();
				Bundle responseBundle = new Bundle();
				responseBundle.putParcelable("info", responseInfo);
				msg.setData(responseBundle);
				{
					msg.what = 0;
				}
				this.shopListFragment.handler.sendMessage(msg);
			}
		}
	}
}
