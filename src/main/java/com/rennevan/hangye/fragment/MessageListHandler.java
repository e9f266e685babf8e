/*
 * Applies load results from the loader to the message list fragment. Message 0 carries a
 * ResponseInfo and is handled by the state that started the load. It hides the loading view or
 * ends the pull refresh, records a refresh time for fresh network results, and hands the content
 * to handleListResult. It then picks the retry view, footer error or toast. Message 1 reports a
 * failed next-page load, and both messages clear the loading flag so new loads can start.
 */
package com.rennevan.hangye.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.entity.CacheRecord;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.common.DelayedCallback;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.NetworkUtil;

final class MessageListHandler extends Handler {
	final MyMessageListFragment fragment;
	
	MessageListHandler(MyMessageListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case 0:
			if(fragment.getHostActivity()==null)
				return;
			final boolean isNetworkAvailable=NetworkUtil.isNetworkAvailable(fragment.getHostActivity());
			// Captured once so every later branch tests the state that started this load.
			int originState=fragment.pageState.getState();
			if(originState==0||originState==4||originState==1){
				fragment.loadingImage.clearAnimation();
				fragment.loadingView.setVisibility(View.GONE);
				fragment.listContainer.setVisibility(View.VISIBLE);
			}else if(originState==2){
				fragment.listContainer.onRefreshComplete();
			}
			ResponseInfo result=msg.getData().getParcelable("info");
			Log.i("XFMain","message->content->"+result.getContent());
			if(!TextUtils.isEmpty(result.getContent())){
				// Only first loads or pull refreshes with status 1 record a refresh time; cached
				// results arrive with state 1, so the header keeps the earlier time.
				if((originState==0||originState==2)&&result.getStatus()==1){
					long currentTimeMillis=System.currentTimeMillis();
					fragment.store.save(new CacheRecord(12,fragment.userInfo.getUserId(),currentTimeMillis));
					fragment.pageState.setLastRefreshTime(currentTimeMillis+"");
				}
				int footerTextId=MyMessageListFragment.handleListResult(fragment, result, originState);
				// State 1 with network skips the retry view here; the delayed finishRefresh below
				// follows instead.
				if(originState==0||originState==2||originState==4||(originState==1&&!isNetworkAvailable)){
					MyMessageListFragment.showRetryView(fragment, footerTextId);
				}
			}else if(originState==3){
				if(fragment.getHostActivity()==null)
					break;
					fragment.showFooterText(ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_error", "string"));				
			}else if(originState==0||originState==2||originState==4||(originState==1&&!isNetworkAvailable)){
				MyMessageListFragment.showRetryView(fragment, 0);
			}
			fragment.pageState.setLoading(false);
			if(fragment.getHostActivity()!=null){
				// state 1: list was filled from cache
				if(originState==1){
					if(isNetworkAvailable){
						// Cached content is shown first, then finishRefresh is called on the list
						// container after 200 ms through MessageRetryCallback.
						new DelayedCallback().schedule(new MessageRetryCallback(this),200);
					}else{
						if(fragment.getHostActivity()!=null)
							fragment.toast=ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, fragment.getResources().getString(ResourceUtil.getResourceId(fragment.getHostActivity(), "error_1", "string")));
					}
				}else{
					if(fragment.getHostActivity()!=null)
						fragment.toast=HttpHelper.showErrorToast(fragment.getHostActivity(), fragment.toast, result.getStatus());
				}
			}
			break;
		case 1:
			if(fragment.getHostActivity()==null)
				return;
				fragment.showFooterText(ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_error", "string"));
				fragment.pageState.setLoading(false);
				if(fragment.getHostActivity()!=null)
					fragment.toast=ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, fragment.getResources().getString(ResourceUtil.getResourceId(fragment.getHostActivity(), "error_1", "string")));
			break;
		}
	}

}
