/*
 * Loads one page of a tab's list and posts the result to the fragment's handler. It picks the URL
 * by tab and builds the POST parameters, plus a query-string copy of them that is stored as the
 * page URL. It then either serves cached content for a first load, requests the network, or falls
 * back to the cache when offline. Results go out as message what 0 with "info" and "index"; a
 * load-more attempt without network goes out as what 1 with only "index".
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.os.Message;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.QuickHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class LoadDataRunnable implements Runnable {
	final MyOrderListFragment fragment;
	/**
	 * Tab index: 0 selects the need-order URL and 1 the buyer-order URL; any other value leaves
	 * the URL empty.
	 */
	private int position;

	public LoadDataRunnable(MyOrderListFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final void run() {
		ResponseInfo info = null;
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
    	params.add(new BasicNameValuePair("user_id",fragment.userInfo.getUserId()+""));
    	
		String url = "";
    	if(position == 0){
    		url = ApiUrls.needOrderListUrl;
    	}else if(position == 1){
    		url = ApiUrls.buyerOrderListUrl;
    	}
    	
    	// Example with page index 2 and page size 10: load more (type 3) sends page=3 and pi=3,
    	// while any other type sends page=1 and pi=2; both send per=10 and ps=10.
    	String paramsStr2 ="&user_id="+fragment.userInfo.getUserId()+"&ps="+fragment.pageInfos.get(position).getPageSize();
    	if(fragment.pageInfos.get(position).getLoadType() == 3){
    	    params.add(new BasicNameValuePair(
					"page", fragment.pageInfos.get(position).getPageIndex() + 1+""));
    	    paramsStr2 = paramsStr2 +"&pi="+(fragment.pageInfos.get(position).getPageIndex()+1);
    	}else{
    		params.add(new BasicNameValuePair("page","1"));
    		paramsStr2 = paramsStr2 +"&pi="+fragment.pageInfos.get(position).getPageIndex();
    	}
    	
		params.add(new BasicNameValuePair("per",
				fragment.pageInfos.get(position).getPageSize()+""));
		params.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));	
		
		paramsStr2 = paramsStr2 + "&" + MainApp.getAdminUserIdKey() + "=" + MainApp.getChannelId();
		
		// The URL with this query string appended becomes the page URL, which is both the cache
		// lookup key and the Referer for requests that are not load more.
		String referer = url + paramsStr2;
		fragment.pageInfos.get(position).setUrl(referer);  //页面url路径

    	// Once the fragment has lost its activity, no message is posted, so the handler never sees
    	// this load.
    	if(fragment.getHostActivity() == null){
			return;
		}
    	String cacheContent = null;
		if (fragment.pageInfos.get(position).getLoadType() == 0) {
			String pageUrl = fragment.pageInfos.get(position).getUrl();
			QuickHttpClient.getInstance();
    	    cacheContent = QuickHttpClient.getCacheContent(pageUrl);
		}
    	// Only load type 0 reads the cache up front. A hit is wrapped as a status 1 response and
    	// the type becomes 1, which the handler reads to schedule a follow-up refresh.
    	if (fragment.pageInfos.get(position).getLoadType() == 0 && cacheContent != null) {
    		info = new ResponseInfo();
    		info.setStatus(1);
    		info.setData(cacheContent);
    		fragment.pageInfos.get(position).setLoadType(1);
    	} else if (NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
    		if (fragment.pageInfos.get(position).getLoadType() != 3) { // 非加载更多时带Referer请求
    			info = HttpHelper.postWithReferer(url, params,
    					fragment.pageInfos.get(position).getUrl()); // 请求网络数据
			} else {
				info = HttpHelper.post(url, params); // 请求网络数据
			}
		} else {
			// 加载数据失败通知主线程准备状态
			if (fragment.pageInfos.get(position).getLoadType() == 3) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putInt("index", position);
				msg.setData(b);
				msg.what = 1;
				fragment.handler.sendMessage(msg);
			} else {
				// Other offline loads report status -2 with whatever the cache holds under the
				// page URL, possibly nothing.
				info = new ResponseInfo();
				info.setStatus(-2);
				if(fragment.getHostActivity() == null){
					return;
				}
				String pageUrl = fragment.pageInfos.get(position).getUrl();
				QuickHttpClient.getInstance();
				info.setData(QuickHttpClient.getCacheContent(pageUrl));
			}
		}

    	// 获取数据出错时将无法反馈请求结果
		if (info != null) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putParcelable("info", info);
			b.putInt("index", position);
			msg.setData(b);
			msg.what = 0;
			fragment.handler.sendMessage(msg);
		}
	}
}
