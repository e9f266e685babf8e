/*
 * Posts a collect request for the fragment's current article and passes the ResponseInfo to the
 * fragment's handler as message 0. The parameters are the user id given at construction, the
 * object id from infoEntity and the channel pair. The handler, not this runnable, decides whether
 * the result is still wanted.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.os.Message;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 收藏资讯（type_id 1），结果交给InfoDetailHandler
 */
final class InfoCollectRunnable implements Runnable {
	final InfoDetailFragment fragment;
	/**
	 * Captured at construction, so a later change of logged-in user does not affect this request.
	 */
	private final int userId;

	InfoCollectRunnable(InfoDetailFragment fragment, int userId) {
		this.fragment = fragment;
		this.userId = userId;
	}

	@Override
	public final void run() {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("user_id", String.valueOf(userId)));
		params.add(new BasicNameValuePair("type_id", "1"));
		// The object id comes from infoEntity, which must be set before the runnable runs.
		params.add(new BasicNameValuePair("object_id", String.valueOf(fragment.infoEntity.getId())));
		params.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
		ResponseInfo info = HttpHelper.post(ApiUrls.likeAddUrl, params);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putParcelable("info", info);
		msg.setData(bundle);
		// Message 0 is InfoDetailHandler's collect-result case.
		msg.what = 0;
		fragment.handler.sendMessage(msg);
	}
}
