/*
 * Handles a choice in the share dialog. The two weibo rows open WriteShareFragment with the
 * article's title and URL. The WeChat row sends the article to WeChat as a web page message
 * through the fragment's wxApi. Any other index does nothing.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;
import android.os.Bundle;

import com.rennevan.hangye.LauncherActivity;
import com.rennevan.hangye.util.ResourceUtil;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 分享对话框的选项：0 新浪微博（flag 2），1 腾讯微博（flag 1），2 微信
 */
final class ShareItemClickListener implements DialogInterface.OnClickListener {
	final InfoDetailFragment fragment;

	ShareItemClickListener(InfoDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0 || which == 1) {
			WriteShareFragment shareFragment = new WriteShareFragment();
			Bundle args = new Bundle();
			args.putInt("flag", which == 0 ? 2 : 1);
			args.putString("title", fragment.infoEntity.getTitle());
			args.putString("url", fragment.infoEntity.getUrl());
			shareFragment.setArguments(args);
			fragment.getMainActivity().addFragment(shareFragment);
		} else if (which == 2) {
			// The app id is registered before the install check and the send. When WeChat is
			// missing, a toast is shown through the fragment's existing toast and nothing is sent.
			fragment.wxApi.registerApp(LauncherActivity.wxAppId);
			if (!fragment.wxApi.isWXAppInstalled()) {
				fragment.infoToast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.infoToast, "您还没有安装微信");
				return;
			}
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = fragment.infoEntity.getUrl();
			WXMediaMessage message = new WXMediaMessage(webpage);
			message.title = fragment.infoEntity.getTitle();
			message.description = fragment.infoEntity.getDescription();
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds is used as the transaction id that tags this
			// request.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = message;
			fragment.wxApi.sendReq(req);
		}
	}
}
