/*
 * Watches page loads in the OAuth WebView. At each page start it passes the URL to the fragment's
 * handleRedirect, and it shows the progress bar at the start of a load and hides it when the page
 * finishes.
 */
package com.rennevan.hangye.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 浏览器加载类
 */
final class OauthShareWebViewClient extends WebViewClient {
    /** 该监听器所属的Fragment */
    private final OauthShareFragment fragment;

    /**
     * 构造函数
     * @param fragment OauthShareFragment Fragment
     */
    OauthShareWebViewClient(OauthShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        int resultFlag = OauthShareFragment.handleRedirect(fragment, url);
        // When handleRedirect returns 1, the authorization page has been left, so the page and the
        // progress bar are hidden and the redirect target's content does not show.
        if (resultFlag == 1) {
            // 认证页面已跳转，隐藏页面内容和进度条
            fragment.webView.setVisibility(View.INVISIBLE);
            fragment.progressBar.setVisibility(View.INVISIBLE);
        }

        super.onPageStarted(view, url, favicon);
        // This runs after the redirect branch, so even a redirected load ends with the bar set
        // visible at 0 until onPageFinished sets it to GONE.
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.progressBar.setProgress(0);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
