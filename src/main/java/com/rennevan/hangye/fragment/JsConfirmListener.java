/*
 * Dialog button listener that confirms the pending JavaScript JsResult on any click, whichever
 * button was pressed, so the page's dialog call returns as accepted.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmListener implements DialogInterface.OnClickListener {
	final CommonWebChromeClient chromeClient;
	JsConfirmListener(CommonWebChromeClient webChromeClient,JsResult jsResult) {
		this.chromeClient = webChromeClient;
		this.result = jsResult;
	}

	private final JsResult result;

	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}

}
