/*
 * Background job that loads one tab's page of content for ShowIndexFragment and reports back
 * through the fragment's handler. It reads the tab's catalog id and PageState, builds a POST
 * parameter list and a matching query string appended to the display URL, and stores that URL in
 * the PageState. It then chooses cache, network or offline cache by load type and connectivity.
 * Results go out as a what=0 message carrying the ResponseInfo and tab index, and a load-more
 * attempted offline goes out as what=1 with only the index.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.os.Message;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.ChannelInfo;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.QuickHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class IndexLoadTask implements Runnable {
    final ShowIndexFragment fragment;
    /**
     * The same index selects the tab in tabView's list and the entry in fragment.pageStates, so
     * the two lists are expected to share positions.
     */
    private int index;

    public IndexLoadTask(ShowIndexFragment host,
	    int tabIndex) {
	fragment = host;
	index = tabIndex;
    }

    @Override
    public final void run() {
	ResponseInfo info = null;
	int catalogId = ((ChannelInfo) fragment.tabView.getTabs().get(index))
		.getCatalogId();
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	params.add(new BasicNameValuePair("catalog_id", new StringBuilder(
		String.valueOf(catalogId)).toString()));
	String url = ApiUrls.getDisplayUrl;
	StringBuilder urlBuilder = new StringBuilder(url);
	String extParameters = "&catalog_id=" + catalogId + "&ps="
		+ ((PageState) fragment.pageStates.get(index)).getPageSize();
	params.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(),
		MainApp.getChannelId()));
	extParameters = extParameters + "&" + MainApp.getAdminUserIdKey() + "=" + MainApp.getChannelId();
	// Load type 3 asks for the next page: page and pi are the current index plus one, e.g. index 2
	// gives page=3 and pi=3. Other types send page=1 while pi carries the unchanged index.
	if (((PageState) fragment.pageStates.get(index)).getLoadType() == 3) {
	    params.add(new BasicNameValuePair("page", new StringBuilder(
		    String.valueOf(((PageState) fragment.pageStates.get(index))
			    .getPageIndex() + 1)).toString()));
	    extParameters = extParameters
		    + "&pi="
		    + (1 + ((PageState) fragment.pageStates.get(index)).getPageIndex());
	    urlBuilder.append(extParameters);
	} else {
	    params.add(new BasicNameValuePair("page", "1"));
	    extParameters = extParameters + "&pi="
		    + ((PageState) fragment.pageStates.get(index)).getPageIndex();
	    urlBuilder.append(extParameters);
	}
	params.add(new BasicNameValuePair("per", new StringBuilder(String
		.valueOf(((PageState) fragment.pageStates.get(index)).getPageSize()))
		.toString()));
	((PageState) fragment.pageStates.get(index))
		.setUrl(urlBuilder.toString());
	// The URL saved just above is the key for QuickHttpClient's cache and the third argument to
	// postWithReferer.
	if (fragment.getHostActivity() != null) {
	    String cachePage = null;
	    // Only load type 0 consults the cache first; a hit is returned as code 1 and switches this
	    // tab's load type to 1.
	    if (((PageState) fragment.pageStates.get(index)).getLoadType() == 0) {
		fragment.getHostActivity();
		cachePage = ((PageState) fragment.pageStates.get(index)).getUrl();
		QuickHttpClient.initCache();
		cachePage = QuickHttpClient.getCacheContent(cachePage);
	    }
	    if ((((PageState) fragment.pageStates.get(index)).getLoadType() == 0)
		    && (cachePage != null)) {
		info = new ResponseInfo();
		info.setCode(1);
		info.setContent(cachePage);
		((PageState) fragment.pageStates.get(index)).setLoadType(1);
	    } else {
		// With a network, type 3 uses a plain post, and every other type posts with the stored URL
		// as an extra argument.
		if (NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
		    if (((PageState) fragment.pageStates.get(index)).getLoadType() != 3) {
			fragment.getHostActivity();
			info = HttpHelper
				.postWithReferer(
					url,
					params,
					((PageState) fragment.pageStates.get(index))
						.getUrl());
		    } else {
			fragment.getHostActivity();
			info = HttpHelper.post(url,
				params);
		    }
		} else {
		    // Offline and not paging: a code -2 response is built whose content is whatever the
		    // cache holds for the URL, possibly null, so the handler still gets a message.
		    if (((PageState) fragment.pageStates.get(index)).getLoadType() != 3) {
			info = new ResponseInfo();
			info.setCode(-2);
			if (fragment.getHostActivity() == null)
			    return;
			fragment.getHostActivity();
			cachePage = ((PageState) fragment.pageStates.get(index))
				.getUrl();
			QuickHttpClient.initCache();
			cachePage = QuickHttpClient.getCacheContent(cachePage);
			info.setContent(cachePage);
		    } else {
			// Offline while paging: what=1 goes out with the tab index, and info stays null so the
			// check below skips the what=0 message.
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("index", index);
			msg.setData(bundle);
			msg.what = 1;
			fragment.handler.sendMessage(msg);
		    }
		}
	    }
	    if (info == null)
		return;
	    Message msg = new Message();
	    Bundle bundle = new Bundle();
	    bundle.putParcelable("info", info);
	    bundle.putInt("index", index);
	    msg.setData(bundle);
	    msg.what = 0;
	    this.fragment.handler.sendMessage(msg);
	}
    }
}
