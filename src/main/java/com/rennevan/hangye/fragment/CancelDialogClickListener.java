/*
 * Dialog button handler for EditMySellFragment that cancels its dialog, which also runs the
 * dialog's OnCancelListener if one is set.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class CancelDialogClickListener
implements android.content.DialogInterface.OnClickListener
{

	public final void onClick(final DialogInterface dialog, final int which)
	{
		dialog.cancel();
	}

	CancelDialogClickListener(EditMySellFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
	
	final EditMySellFragment fragment;
}
