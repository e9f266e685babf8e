/*
 * Presents JavaScript alerts from pages in the web detail activity as native dialogs, and mirrors
 * page loading progress onto that activity's progress bar.
 */
package com.rennevan.hangye.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class CommonWebChromeClient extends WebChromeClient {
	final CommonWebDetailActivity activity;

	CommonWebChromeClient(CommonWebDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		// The activity is the dialog's context. The button listener receives the pending result,
		// and cancelling the dialog calls result.cancel so the page is not left blocked on the
		// alert.
		AlertDialog dialog = new AlertDialog.Builder(this.activity)
				.setTitle("提示")
				.setMessage(message)
				.setPositiveButton("确定", new JsAlertClickListener(this, result))
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						result.cancel();
					}
				})
				.create();
		dialog.show();
		// Returning true tells the WebView this client handles the alert, so it shows no default
		// dialog.
		return true;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Progress runs from 0 to 100 and is passed to the bar unchanged.
		this.activity.progressBar.setProgress(newProgress);
	}
}
