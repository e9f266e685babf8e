/*
 * Cancels the fragment's running presenter task when its dialog is cancelled, then clears the
 * reference so the check fails on any later cancel.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class AddNeedOrderCancelListener implements DialogInterface.OnCancelListener {
	final AddNeedOrderFragment fragment;

	AddNeedOrderCancelListener(AddNeedOrderFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		if (fragment.presenter != null && !fragment.presenter.isCancelled()) {
			fragment.presenter.cancel(true);
			fragment.presenter = null;
		}
	}

}
