/*
 * Confirms the page's pending JsResult when the user presses the positive button of the alert
 * dialog that OauthShareWebChromeClient.onJsAlert builds, so the WebView's JavaScript alert() call
 * can return.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * 浏览器窗口选择监听类
 */
final class OauthShareAlertClickListener implements DialogInterface.OnClickListener {
    /** 该监听器所属的OauthShareWebChromeClient */
    final OauthShareWebChromeClient owner;

    /** 浏览器对话框 */
    private final JsResult result;

    /**
     * 构造函数
     * @param owner WebChromeClient
     * @param result JsResult
     */
    OauthShareAlertClickListener(OauthShareWebChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Until the JsResult is confirmed or cancelled, the page's script stays blocked on its
        // alert() call.
        result.confirm();
    }
}
