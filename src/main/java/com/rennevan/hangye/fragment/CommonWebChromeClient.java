/*
 * Shows JavaScript alerts as native dialogs on the fragment's host activity and copies page-load
 * progress into the fragment's progress bar.
 */
package com.rennevan.hangye.fragment;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class CommonWebChromeClient extends WebChromeClient {
	final CommonWebDetailFragment fragment;
	CommonWebChromeClient(CommonWebDetailFragment fragment) {
		this.fragment = fragment;
	}

	// 重写onJsAlert方法，使点击确认按钮后传递ok告诉html页面去继续运行confirm返回值之后的代码
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		// Without a host activity no dialog can be built, so default WebView handling applies;
		// returning true otherwise marks the alert as handled here.
		if (fragment.getHostActivity() == null) {
			return super.onJsAlert(view, url, message, result);
		} else {
			AlertDialog.Builder b = new AlertDialog.Builder(fragment.getHostActivity()).setTitle("提示").setMessage(message).setCancelable(false)
					.setPositiveButton("确定", new JsConfirmListener(this, result));
			b.create().show();
			return true;
		}
	}

	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Progress runs from 0 to 100.
		fragment.progressBar.setProgress(newProgress);
	}

}
