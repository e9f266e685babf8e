/*
 * Cancel handler for an AddGoodsOrderFragment dialog that stops the fragment's presenter task when
 * the dialog is cancelled.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class CancelOrderTaskListener implements DialogInterface.OnCancelListener
{

	@Override
	public final void onCancel(final DialogInterface dialog)
	{
        // A task that is already cancelled is skipped, and presenter is set to null afterwards so
        // the fragment no longer holds a task.
        if(this.fragment.presenter != null && !this.fragment.presenter.isCancelled())
        {
        	this.fragment.presenter.cancel(true);
        	this.fragment.presenter = null;
        }
	}

	CancelOrderTaskListener(AddGoodsOrderFragment addgoodsorderfragment)
	{
		super();
		fragment = addgoodsorderfragment;
	}

	final AddGoodsOrderFragment fragment;
}
