/*
 * Dialog button listener that confirms the pending JavaScript dialog result whichever button is
 * pressed, so the page's script can continue.
 */
package com.rennevan.hangye.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertClickListener implements DialogInterface.OnClickListener {
	final CommonWebChromeClient chromeClient;
	private final JsResult jsResult;

	JsAlertClickListener(CommonWebChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.jsResult = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int count) {
		this.jsResult.confirm();
	}
}
