/*
 * Shows WebView JavaScript alerts as a native dialog that cannot be cancelled while the fragment
 * has a host activity, and falls back to the default WebChromeClient behaviour otherwise.
 */
package com.rennevan.hangye.fragment;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class CommonChromeClient extends WebChromeClient {
	final CommonDetailFragment fragment;

	CommonChromeClient(CommonDetailFragment host){
		super();
		fragment = host;
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message, JsResult result){
		boolean flag;
		if(fragment.getHostActivity() == null){
			flag = super.onJsAlert(view, url, message, result);
		}else{
			(new AlertDialog.Builder(fragment.getHostActivity())).setTitle("\u63d0\u793a").setMessage(message).setCancelable(false).setPositiveButton("\u786e\u5b9a", new JsAlertClickListener(this, result)).create().show();
			// Returning true marks the alert as handled; JsAlertClickListener confirms the
			// JsResult later, when the button is pressed.
			flag = true;
		}
		return flag;
	}
}
