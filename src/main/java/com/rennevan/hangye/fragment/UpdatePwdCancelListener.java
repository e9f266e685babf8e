/*
 * When the dialog is cancelled, this cancels the fragment's pending task with interruption if it
 * is not already cancelled, and clears the reference so the next request creates a new task.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class UpdatePwdCancelListener implements DialogInterface.OnCancelListener {
	final UpdateMyPwdFragment fragment;

	UpdatePwdCancelListener(UpdateMyPwdFragment host){
		super();
		fragment = host;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface){
		if(fragment.pendingTask != null && !fragment.pendingTask.isCancelled()){
			fragment.pendingTask.cancel(true);
			fragment.pendingTask = null;
		}
	}
}
