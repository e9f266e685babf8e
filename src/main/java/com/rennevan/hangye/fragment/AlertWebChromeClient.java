/*
 * Shows JavaScript alert() calls from the detail fragment's web page as a native dialog with a
 * fixed title and one button, and passes the pending JsResult to a JsResultConfirmListener;
 * without a host activity it falls back to WebChromeClient's default handling.
 */
package com.rennevan.hangye.fragment;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AlertWebChromeClient extends WebChromeClient {
    final AppInfoDetailFragment fragment;

    AlertWebChromeClient(
	    AppInfoDetailFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url,
	    String message, JsResult result) {
	AlertDialog.Builder builder;
	boolean handled;
	if (this.fragment.getHostActivity() == null)
	    handled = super.onJsAlert(view, url, message,
		    result);
	else {
	    builder = new AlertDialog.Builder(this.fragment.getHostActivity());
	    // Cancelable is off, so only the button, which holds the JsResult, can close the dialog;
	    // returning true tells the WebView the alert is handled here.
	    builder.setTitle("提示").setMessage(message).setCancelable(false)
		    .setPositiveButton("确定",
			    new JsResultConfirmListener(this, result))
		    .create().show();
	    handled = true;
	}
	return handled;
    }
}
