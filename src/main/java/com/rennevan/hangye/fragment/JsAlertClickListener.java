package com.rennevan.hangye.fragment;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertClickListener implements DialogInterface.OnClickListener {
	final CommonChromeClient chromeClient;
	private final JsResult result;

	JsAlertClickListener(CommonChromeClient client, JsResult jsresult){
		super();
		chromeClient = client;
		result = jsresult;
	}

	public final void onClick(DialogInterface dialoginterface, int i){
		result.confirm();
	}
}
