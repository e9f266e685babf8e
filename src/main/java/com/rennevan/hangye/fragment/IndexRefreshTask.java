/*
 * Builds and runs one news request for the index fragment, then reports to fragment.handler. It
 * picks the endpoint from the category and load mode, fills form parameters and a matching query
 * suffix, and stores url plus suffix as the request URL that also keys the cache. A first load
 * (mode 0) with a cached page uses that page as a code 1 response and switches to mode 1.
 * Otherwise it posts when online; offline it returns cached content with code -2, or, for load
 * more, sends what 1 with no data.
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

final class IndexRefreshTask implements Runnable {
	final NewsIndexFragment fragment;
	
	public IndexRefreshTask(NewsIndexFragment fragmentParam) {
		fragment = fragmentParam;
	}
	
	@Override
	public final void run() {
		ResponseInfo info = null;
		List params = new ArrayList();
		
		//请求的接口地址
		String url = "";
		//接口的附加参数
		String extParameters = "";
		
		if (fragment.categoryId == 0) {
			if (fragment.pageState.getLoadMode() != 3) {
				url = ApiUrls.getTopListUrl;
			} else {
				url = ApiUrls.getDownListUrl;
			}
		} else {
			url = ApiUrls.getCatalogNewsUrl;
			
			params.add(new BasicNameValuePair("catalog_id", fragment.categoryId + ""));
			extParameters += "&catalog_id=" + fragment.categoryId;
		}
		
		params.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
		// The suffix mirrors the form parameters, so each category, channel, page size and page
		// has its own request URL; e.g. category 5, page size 20 and load more from page 2 give
		// url + &catalog_id=5, the admin user id pair, &ps=20&pi=3.
		extParameters += "&" + MainApp.getAdminUserIdKey() + "=" + MainApp.getChannelId();
		
		extParameters += "&ps=" + fragment.pageState.getPageSize();
		
		//如果是加载更多时
		if (fragment.pageState.getLoadMode() == 3) {
			// Load more asks for the page after the current index; every other mode restarts at
			// page 1.
			params.add(new BasicNameValuePair("page", (fragment.pageState.getPageIndex() + 1) + ""));
			extParameters += "&pi=" + (fragment.pageState.getPageIndex() + 1);
		//如果是普通刷新或下拉刷新	
		} else {
			params.add(new BasicNameValuePair("page", "1"));
			extParameters += "&pi=1";
		}
		
		//每页显示的记录数
		params.add(new BasicNameValuePair("per", fragment.pageState.getPageSize() + ""));
		//设置每次访问接口的全链接
		fragment.pageState.setRequestUrl(url + extParameters);
		
		if (fragment.getHostActivity() == null) {
			return ;
		}
		
		//检测是否存在缓存页面
		String cachePage = null;
		//如果是普通刷新且首次加载数据
		if(fragment.pageState.getLoadMode() == 0) {
			fragment.getHostActivity();
			String requestUrl = fragment.pageState.getRequestUrl();
			QuickHttpClient.getInstance();
			cachePage = QuickHttpClient.getCacheContent(requestUrl);
		}

		if (fragment.pageState.getLoadMode() == 0 && cachePage != null) {
			info = new ResponseInfo();
			info.setCode(1);
			info.setContent(cachePage);
			// Mode 1 tells the handler the list came from cache, so it schedules a live pull
			// refresh afterwards.
			fragment.pageState.setLoadMode(1);
		} else {
			if (fragment.getHostActivity() == null) {
				return ;
			}
			
			if (NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
				//若不是加载更多，通过缓存机制下载
				if (fragment.pageState.getLoadMode() != 3) {					
					String requestUrl = fragment.pageState.getRequestUrl();
					fragment.getHostActivity();
					// Non-load-more requests pass the full request URL along, while load more
					// posts without it.
					info = HttpHelper.postWithReferer(url, params, requestUrl);
					
				//若是加载更多，直接下载数据
				} else {
					fragment.getHostActivity();
					info = HttpHelper.post(url, params);
				}
			} else {
				if(fragment.pageState.getLoadMode() != 3) {
					info = new ResponseInfo();
					// Offline refreshes report code -2 with whatever cached content exists,
					// possibly null; empty content leads the handler to showRetryView with 0.
					info.setCode(-2);
					
					//判断是否有缓存数据
					String cacheContent = null;
					fragment.getHostActivity();
					String requestUrl = fragment.pageState.getRequestUrl();
					QuickHttpClient.getInstance();
					cacheContent = QuickHttpClient.getCacheContent(requestUrl);
					info.setContent(cacheContent);
				} else {
					Message msg = new Message();
					Bundle bundle = new Bundle();
					msg.setData(bundle);
					msg.what = 1;
					fragment.handler.sendMessage(msg);
				}
		    }
	    }
		
		// The offline load-more path leaves info null, so only its what 1 message is sent.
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
