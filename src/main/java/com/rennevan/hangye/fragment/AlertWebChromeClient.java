package com.rennevan.hangye.fragment;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AlertWebChromeClient extends WebChromeClient {
    final AppInfoDetailFragment fragment;

    AlertWebChromeClient(
	    AppInfoDetailFragment paramAppInfoDetailFragment) {
	this.fragment = paramAppInfoDetailFragment;
    }

    @Override
    public final boolean onJsAlert(WebView paramWebView, String paramString1,
	    String paramString2, JsResult paramJsResult) {
	AlertDialog.Builder localBuilder;
	boolean bool;
	if (this.fragment.getHostActivity() == null)
	    bool = super.onJsAlert(paramWebView, paramString1, paramString2,
		    paramJsResult);
	else {
	    localBuilder = new AlertDialog.Builder(this.fragment.getHostActivity());
	    localBuilder.setTitle("提示").setMessage(paramString2).setCancelable(false)
		    .setPositiveButton("确定",
			    new JsResultConfirmListener(this, paramJsResult))
		    .create().show();
	    bool = true;
	}
	return bool;
    }
}
