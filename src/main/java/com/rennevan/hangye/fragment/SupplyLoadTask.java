/*
 * Background job that fetches SupplyIndexFragment's catalog list and posts the outcome to the
 * fragment's handler. It picks the endpoint from parentId and builds POST parameters plus a
 * matching query string, which it stores in loadState as the URL. Type 0 is served from cache when
 * possible. Otherwise the job posts over the network or, when offline, falls back to the cache.
 * SupplyIndexHandler receives what=0 with the ResponseInfo, or what=1 for a load-more attempted
 * offline.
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

final class SupplyLoadTask implements Runnable {
    final SupplyIndexFragment fragment;

    public SupplyLoadTask(SupplyIndexFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public final void run() {
	ResponseInfo info = null;
	String query = "";
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	String url;
	// parentId 0 uses goodsPCatalogUrl with no parent_id; any other value adds parent_id to both
	// the parameters and the query.
	if (fragment.parentId == 0)
	    url = ApiUrls.goodsPCatalogUrl;
	else {
	    url = ApiUrls.goodsSCatalogUrl;
	    params.add(new BasicNameValuePair("parent_id", new StringBuilder(
		    String.valueOf(this.fragment.parentId)).toString()));
	    query = "&parent_id=" + this.fragment.parentId;
	}
	StringBuilder urlBuilder = new StringBuilder(url);
	query = query + "&ps=" + this.fragment.loadState.getPageSize();
	params.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
	query = query + "&" + MainApp.getAdminUserIdKey() + "=" + MainApp.getChannelId();
	// Type 3 requests the page after pageIndex, e.g. pageIndex 1 sends page=2 and pi=2; other
	// types send page=1 with pi unchanged.
	if (this.fragment.loadState.getLoadType() == 3) {
	    params.add(new BasicNameValuePair("page", new StringBuilder(
		    String.valueOf(1 + this.fragment.loadState.getPageIndex()))
		    .toString()));
	    query = query + "&pi=" + (1 + this.fragment.loadState.getPageIndex());
	    urlBuilder.append(query);
	} else {
	    params.add(new BasicNameValuePair("page", "1"));
	    query = query + "&pi=" + this.fragment.loadState.getPageIndex();
	    urlBuilder.append(query);
	}
	params.add(new BasicNameValuePair("per", new StringBuilder(
		String.valueOf(this.fragment.loadState.getPageSize())).toString()));
	// The stored URL is the cache key and the extra postWithReferer argument, so it must be set
	// before the branches below read it.
	this.fragment.loadState.setUrl(urlBuilder.toString());
	if (fragment.getHostActivity() != null) {
	    String cachedContent = null;
	    if (this.fragment.loadState.getLoadType() == 0) {
		this.fragment.getHostActivity();
		cachedContent = this.fragment.loadState.getUrl();
		QuickHttpClient.initCache();
		cachedContent = QuickHttpClient.getCacheContent(cachedContent);
	    }
	    if ((this.fragment.loadState.getLoadType() == 0)
		    && (cachedContent != null)) {
		info = new ResponseInfo();
		info.setCode(1);
		info.setContent(cachedContent);
		// Switching to type 1 tells SupplyIndexHandler the data came from the cache, and the
		// handler then schedules a network refresh.
		this.fragment.loadState.setLoadType(1);
	    } else {
		if (NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
		    if (this.fragment.loadState.getLoadType() != 3) {
			fragment.getHostActivity();
			info = HttpHelper
				.postWithReferer(
					url,
					params,
					this.fragment.loadState.getUrl());
		    } else {
			fragment.getHostActivity();
			info = HttpHelper.post(url,
				params);
		    }
		} else {
		    // Offline loads that are not paging still send what=0, with code -2 and any cached
		    // content, which may be null.
		    if (this.fragment.loadState.getLoadType() != 3) {
			info = new ResponseInfo();
			info.setCode(-2);
			if (this.fragment.getHostActivity() == null)
			    return;
			this.fragment.getHostActivity();
			cachedContent = this.fragment.loadState.getUrl();
			QuickHttpClient.initCache();
			cachedContent = QuickHttpClient.getCacheContent(cachedContent);
			info.setContent(cachedContent);
		    } else {
			// An offline load-more sends what=1 with an empty bundle and leaves info null, so no
			// what=0 message follows.
			Message errorMessage = new Message();
			Bundle errorData = new Bundle();
			errorMessage.setData(errorData);
			errorMessage.what = 1;
			this.fragment.handler.sendMessage(errorMessage);
		    }
		}
	    }
	    if (info == null)
		return;
	    Message message = new Message();
	    Bundle bundle = new Bundle();
	    bundle.putParcelable("info", info);
	    message.setData(bundle);
	    message.what = 0;
	    this.fragment.handler.sendMessage(message);
	}
    }
}
