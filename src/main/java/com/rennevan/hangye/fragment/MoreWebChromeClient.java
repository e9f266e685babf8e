/*
 * Mirrors the More page's WebView progress, from 0 to 100, into the fragment's progress bar.
 */
package com.rennevan.hangye.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 更多页面：显示加载进度
 */
final class MoreWebChromeClient extends WebChromeClient {
	final MoreIndexFragment fragment;

	MoreWebChromeClient(MoreIndexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		fragment.progressBar.setProgress(newProgress);
	}
}
