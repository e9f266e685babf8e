/*
 * Cancels the fragment's callback, with interruption, when the dialog is cancelled, unless it is
 * absent or already cancelled.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class CancelTaskListener
implements android.content.DialogInterface.OnCancelListener
{

	public final void onCancel(final DialogInterface dialog)
	{
		if(fragment.callback != null && !fragment.callback.isCancelled())
		{
			fragment.callback.cancel(true);
			// Clearing the field makes a repeated cancel do nothing.
			fragment.callback = null;
		}
	}

	CancelTaskListener(EditMySellFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
	
	final EditMySellFragment fragment;
}
