/*
 * Lets page script start an update check by sending message 0 to the fragment's handler.
 */
package com.rennevan.hangye.fragment;

import android.webkit.JavascriptInterface;

/**
 * 更多页面的脚本接口（页面中以 more 调用）：检查更新
 */
final class MoreJsBridge {
	final MoreIndexFragment fragment;

	MoreJsBridge(MoreIndexFragment fragment) {
		this.fragment = fragment;
	}

	/** 页面调用 more.checkUpdate()：转到主线程检查新版本 */
	@JavascriptInterface
	public final void checkUpdate() {
		fragment.handler.sendEmptyMessage(0);
	}
}
