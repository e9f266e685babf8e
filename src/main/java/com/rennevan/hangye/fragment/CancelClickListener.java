/*
 * Handler for the negative button of the image-delete prompt built in ImageItemClickListener; it
 * only cancels the dialog and sends no request.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class CancelClickListener
implements android.content.DialogInterface.OnClickListener
{

	public final void onClick(final DialogInterface dialog, final int which)
	{
		dialog.cancel();
	}

	CancelClickListener(ImageItemClickListener owner)
	{
		super();
		this.owner = owner;
	}
	
	final ImageItemClickListener owner;
}
