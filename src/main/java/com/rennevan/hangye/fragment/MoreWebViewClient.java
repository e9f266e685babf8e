/*
 * Keeps More page navigation in the fragment's WebView. It shows the progress bar from 0 when a
 * page starts and hides it when the page finishes.
 */
package com.rennevan.hangye.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 更多页面：页面内链接在本页打开，加载时显示进度条
 */
final class MoreWebViewClient extends WebViewClient {
	final MoreIndexFragment fragment;

	MoreWebViewClient(MoreIndexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		fragment.progressBar.setVisibility(View.VISIBLE);
		fragment.progressBar.setProgress(0);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		fragment.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loads through fragment.webView rather than the view argument; returning true stops the
		// system from opening another app.
		fragment.webView.loadUrl(url);
		return true;
	}
}
