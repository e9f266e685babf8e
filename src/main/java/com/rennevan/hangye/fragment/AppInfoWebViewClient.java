/*
 * Keeps link navigation inside the detail fragment's own web view: each requested URL is loaded
 * into contentWebView, and returning true stops default handling.
 */
package com.rennevan.hangye.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AppInfoWebViewClient extends WebViewClient {
   final AppInfoDetailFragment fragment;

   AppInfoWebViewClient(AppInfoDetailFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
	   this.fragment.contentWebView.loadUrl(url);
      return true;
   }
}
