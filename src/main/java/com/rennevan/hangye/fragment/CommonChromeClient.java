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
	public final boolean onJsAlert(WebView webview, String s, String s1, JsResult jsresult){
		boolean flag;
		if(fragment.getHostActivity() == null){
			flag = super.onJsAlert(webview, s, s1, jsresult);
		}else{
			(new AlertDialog.Builder(fragment.getHostActivity())).setTitle("\u63d0\u793a").setMessage(s1).setCancelable(false).setPositiveButton("\u786e\u5b9a", new JsAlertClickListener(this, jsresult)).create().show();
			flag = true;
		}
		return flag;
	}
}
