/*
 * Background fetch of the gallery data for ShowPicsActivity's picId. With a network it posts the
 * id and the channel parameter, using the API address plus a query suffix as referer. Without one
 * it builds a response with code -2 and takes its content from QuickHttpClient's cache under that
 * same address-plus-suffix key. Either result is put in a message as the "info" parcelable, with
 * what set to 0, and sent to responseHandler.
 */
package com.rennevan.hangye.activity;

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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class ShowPicsInfoRunnable implements Runnable {
	final ShowPicsActivity activity;

	ShowPicsInfoRunnable(ShowPicsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ResponseInfo response = null;
		String url = ApiUrls.productPicUrl;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", new StringBuilder(
				String.valueOf(this.activity.picId)).toString()));
		String showUrl = "&id" + this.activity.picId;
		params.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(),
                MainApp.getChannelId()));
		showUrl = showUrl + "&" + MainApp.getAdminUserIdKey() + "="
                + MainApp.getChannelId();
		if (NetworkUtil.isNetworkAvailable(this.activity)) {
			response = HttpHelper.postWithReferer(url, params, url + showUrl);
		} else {
			response = new ResponseInfo();
			response.setCode(-2);
			QuickHttpClient.initCache();
			response.setContent(QuickHttpClient.getCacheContent(url + showUrl));
		}
		// A null from postWithReferer sends no message at all, so the loading spinner set by
		// showLoading stays up.
		if (response != null) {
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putParcelable("info", response);
			message.setData(bundle);
			message.what = 0;
			this.activity.responseHandler.sendMessage(message);
		}
	}
}
