/*
 * Mirrors the detail WebView's load progress, from 0 to 100, into the fragment's progress bar.
 */
package com.rennevan.hangye.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 详情页加载进度
 */
final class InfoWebChromeClient extends WebChromeClient {
	final InfoDetailFragment fragment;

	InfoWebChromeClient(InfoDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		fragment.progressBar.setProgress(newProgress);
	}
}
