/*
 * Hooks the OAuth WebView's chrome events. Load progress drives the fragment's progress bar, and
 * page JavaScript alerts appear as native AlertDialogs whose OK button confirms the JsResult
 * through OauthShareAlertClickListener.
 */
package com.rennevan.hangye.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 浏览器拦截类
 */
final class OauthShareWebChromeClient extends WebChromeClient {
    /** 该监听器所属的Fragment */
    private final OauthShareFragment fragment;

    /**
     * 构造函数
     * @param fragment OauthShareFragment Fragment
     */
    OauthShareWebChromeClient(OauthShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // fragment.progressBar must already exist, because progress events arrive from the first
        // load onward.
        fragment.progressBar.setProgress(newProgress);
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Context context = fragment.getMainActivity();
        if (context == null) {
            // When no activity is available to host a dialog, the default WebView alert handling
            // is used instead.
            return super.onJsAlert(view, url, message, result);
        }
        new AlertDialog.Builder(context).setTitle("提示").setMessage(message).setPositiveButton("确定",
                new OauthShareAlertClickListener(this, result)).create().show();
        // Returning true tells the WebView that the alert is handled here and that it must wait
        // for the JsResult to be confirmed.
        return true;
    }
}
