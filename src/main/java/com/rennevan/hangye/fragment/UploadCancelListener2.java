/*
 * Cancel handler for the upload progress dialog: cancelling the dialog also cancels the
 * UploadFileTask given at construction.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.rennevan.hangye.task.UploadFileTask;

final class UploadCancelListener2
implements android.content.DialogInterface.OnCancelListener
{

	public final void onCancel(final DialogInterface dialogInterface)
	{
		dialogInterface.cancel();
		// Only a RUNNING task is cancelled, with interruption allowed; a null, pending or finished
		// task is left alone.
		if(task != null && task.getStatus() == AsyncTask.Status.RUNNING)
		{
			task.cancel(true);
		}
	}

	UploadCancelListener2(EditMySellFragment fragment, UploadFileTask uploadfiletask)
	{
		super();
		this.fragment = fragment;
		task = uploadfiletask;
	}
	
	final EditMySellFragment fragment;
	private final UploadFileTask task;
}
