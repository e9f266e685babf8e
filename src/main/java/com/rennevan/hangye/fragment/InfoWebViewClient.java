/*
 * Keeps detail-page navigation inside the same WebView. It shows the progress bar from 0 when a
 * page starts and hides it when the page finishes.
 */
package com.rennevan.hangye.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 详情页的链接在本页打开，加载时显示进度条
 */
final class InfoWebViewClient extends WebViewClient {
	final InfoDetailFragment fragment;

	InfoWebViewClient(InfoDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps the navigation in this view instead of
		// handing it to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		fragment.progressBar.setVisibility(View.VISIBLE);
		// Reset so a new page does not start from the previous page's final progress.
		fragment.progressBar.setProgress(0);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		fragment.progressBar.setVisibility(View.GONE);
	}
}
