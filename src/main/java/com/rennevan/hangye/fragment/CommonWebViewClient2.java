/*
 * WebViewClient for the detail fragment that keeps link navigation inside the fragment's WebView
 * and drives its progress bar.
 */
package com.rennevan.hangye.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CommonWebViewClient2 extends WebViewClient {
	final CommonWebDetailFragment fragment;
	CommonWebViewClient2(CommonWebDetailFragment fragment) {
		this.fragment = fragment;
	}

	// 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loads the link into fragment.webView rather than the view argument and returns true, so
		// the WebView does not hand the link to another app.
		fragment.webView.loadUrl(url);
		return true;
	}

	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		fragment.progressBar.setVisibility(View.GONE);
	}

	/**
	 * Each new page shows the bar reset to 0, and onPageFinished hides it again.
	 */
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		fragment.progressBar.setVisibility(View.VISIBLE);
		fragment.progressBar.setProgress(0);
	}

}
