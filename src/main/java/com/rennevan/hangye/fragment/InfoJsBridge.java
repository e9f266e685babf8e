/*
 * Exposes showPic to page script. Script calls arrive off the main thread, so the src is sent to
 * the fragment's handler as message 1 rather than opening an activity here.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;

/**
 * 详情页面的脚本接口（页面中以 XfAndroid 调用）
 */
final class InfoJsBridge {
	final InfoDetailFragment fragment;

	InfoJsBridge(InfoDetailFragment fragment) {
		this.fragment = fragment;
	}

	/** 页面调用 XfAndroid.showPic(src)：全屏查看文中图片 */
	@JavascriptInterface
	public final void showPic(String src) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("src", src);
		msg.setData(bundle);
		msg.what = 1;
		fragment.handler.sendMessage(msg);
	}
}
