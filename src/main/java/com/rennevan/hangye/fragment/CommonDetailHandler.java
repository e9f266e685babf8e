/*
 * Handles message what 0 from the load step on the UI thread. It stops the loading animation,
 * shows the web view, and parses the parcelled "info" response to pick the retry view state. It
 * ends with an error toast chosen from the response code.
 */
package com.rennevan.hangye.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;

final class CommonDetailHandler extends Handler {
	final CommonDetailFragment fragment;

	CommonDetailHandler(CommonDetailFragment host){
		super();
		fragment = host;
	}

	@Override
	public final void handleMessage(Message msg){
		super.handleMessage(msg);
		switch(msg.what){
			case 0:
				if(fragment.getHostActivity() != null){
					fragment.loadingIcon.clearAnimation();
					fragment.loadingLayout.setVisibility(View.GONE);
					fragment.contentWebView.setVisibility(View.VISIBLE);
					ResponseInfo info = msg.getData().getParcelable("info");
					// An empty body skips parsing and passes 0 to showRetry in place of a parse
					// result.
					if(!TextUtils.isEmpty(info.getBody())){
						int result = CommonDetailFragment.parseResponse(fragment, info);
						CommonDetailFragment.showRetry(fragment, result);
					}else{
						CommonDetailFragment.showRetry(fragment, 0);
					}
					// The host is checked again after parseResponse and showRetry have run.
					if(fragment.getHostActivity() != null)
						fragment.toast = HttpHelper.showErrorToast(fragment.getHostActivity(), fragment.toast, info.getCode());
				}
				break;
		}
	}
}
