/*
 * When the upload dialog is cancelled, cancels the dialog and stops the upload task only while its
 * status is RUNNING, so a pending or finished task is left as it is.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.rennevan.hangye.task.UploadFileTask;

final class UploadCancelListener implements DialogInterface.OnCancelListener {
	private final UploadFileTask task;
	
	UploadCancelListener(EditMyProductFragment fragment, UploadFileTask task) {
		this.fragment = fragment;
		this.task = task;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.cancel();
		if ((this.task != null)
				&& (this.task.getStatus() == AsyncTask.Status.RUNNING)) {
			this.task.cancel(true);
		}
	}
	
	final EditMyProductFragment fragment;
}
