/*
 * Builds the job list request from the fragment's page state and delivers the result to the
 * fragment's handler as a Message. In state 0 it first tries the cached copy keyed by the referer
 * and moves to state 1. Otherwise it posts to the network; with no network it wraps the cache
 * under status -2. Message 0 carries the ResponseInfo under "info", and message 1 signals a
 * next-page load that could not run.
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class JobListLoader implements Runnable{
	final MyJobListFragment fragment;
	
	public JobListLoader(MyJobListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		List<NameValuePair> jobPageParams=new ArrayList<NameValuePair>();
		String url=ApiUrls.hireListUrl;
		jobPageParams.add(new BasicNameValuePair("user_id",fragment.userInfo.getUserId()+""));
		// logUrl repeats the parameters under the names ps and pi only to build the string stored
		// with setUrl; it is not what gets sent.
		String logUrl="&user_id="+fragment.userInfo.getUserId()+"&ps="+fragment.pageState.getPageSize();
		
		jobPageParams.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(),MainApp.getChannelId()));
		logUrl+="&"+MainApp.getAdminUserIdKey()+"="+MainApp.getChannelId();
		// state 3: loading the next page
		if(fragment.pageState.getState()==3){
				jobPageParams.add(new BasicNameValuePair("page",(fragment.pageState.getPage()+1)+""));
				logUrl+="&pi="+(fragment.pageState.getPage()+1);
		}else{
				jobPageParams.add(new BasicNameValuePair("page","1"));
				// Loads other than the next page always request page 1, while the logged pi is the
				// current page number.
				logUrl+="&pi="+fragment.pageState.getPage();
		}
		jobPageParams.add(new BasicNameValuePair("per",fragment.pageState.getPageSize()+""));
		fragment.pageState.setUrl(url+logUrl);
		if(fragment.getHostActivity()!=null){
			ResponseInfo result=null;
				String cachedContent = fragment.pageState.getState()==0?QuickHttpClient.getCacheContent(fragment.pageState.getReferer()):null;
				if(fragment.pageState.getState()==0&&cachedContent!=null){
					//load data from local cache
					result=new ResponseInfo();
					result.setStatus(1);
					result.setContent(cachedContent);
					// state 1: list shown from cache
					fragment.pageState.setState(1);
				}else if(NetworkUtil.isNetworkAvailable(fragment.getHostActivity())){
					// Only loads other than the next page pass the referer; next-page requests use
					// a plain post.
					if(fragment.pageState.getState()!=3){
						result=HttpHelper.postWithReferer(url, jobPageParams, fragment.pageState.getReferer());
					}else{
						result=HttpHelper.post(url, jobPageParams);
					}
				}else if(fragment.pageState.getState()!=3){
					//load data from local cache while there is no network connection
					result=new ResponseInfo();
					
					// Status -2 marks content read from the cache without network; the content is
					// null when nothing was cached.
					result.setStatus(-2);
					if(fragment.getHostActivity()==null)
						return;
					result.setContent(QuickHttpClient.getCacheContent(fragment.pageState.getReferer()));
				}else{
					// Paging with no network sends no result, so message 1 tells the handler to
					// show the footer error and clear loading.
					Message msg=new Message();
					msg.setData(new Bundle());
					msg.what=1;
					fragment.handler.sendMessage(msg);
				}
				if(result!=null){
					Message msg=new Message();
					Bundle data=new Bundle();
					data.putParcelable("info", result);
					msg.setData(data);
					msg.what=0;
					fragment.handler.sendMessage(msg);
				}
		}
	}

}
