/*
 * Cancelling the submit dialog cancels the running save task with interruption and clears the
 * fragment's reference. A cancelled AsyncTask does not run onPostExecute, so its result is
 * dropped.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

/**
 * 取消提交企业简介
 */
final class CompanydescSubmitCancelListener implements DialogInterface.OnCancelListener {

	final UpdateMyCompanydescFragment fragment;

	CompanydescSubmitCancelListener(UpdateMyCompanydescFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// The null and isCancelled checks make a second cancel do nothing.
		if (fragment.resultListener != null && !fragment.resultListener.isCancelled()) {
			fragment.resultListener.cancel(true);
			fragment.resultListener = null;
		}
	}
}
