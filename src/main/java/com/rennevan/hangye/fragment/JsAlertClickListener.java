/*
 * Confirms the pending JavaScript alert's JsResult when the dialog button is clicked, which lets
 * the page's script continue.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertClickListener implements DialogInterface.OnClickListener {
	final CommonChromeClient chromeClient;
	private final JsResult result;

	JsAlertClickListener(CommonChromeClient client, JsResult jsResult){
		super();
		chromeClient = client;
		result = jsResult;
	}

	public final void onClick(DialogInterface dialog, int which){
		result.confirm();
	}
}
