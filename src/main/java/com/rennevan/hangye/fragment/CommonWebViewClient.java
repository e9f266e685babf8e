/*
 * Keeps every navigation inside the same WebView: it loads the requested URL itself and returns
 * true, so the system does not handle the link.
 */
package com.rennevan.hangye.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CommonWebViewClient extends WebViewClient {
	final CommonDetailFragment fragment;

	CommonWebViewClient(CommonDetailFragment host){
		super();
		fragment = host;
	}

	public final boolean shouldOverrideUrlLoading(WebView webview, String script){
		webview.loadUrl(script);
		return true;
	}
}
