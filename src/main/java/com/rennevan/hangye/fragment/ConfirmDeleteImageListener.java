/*
 * Positive button of the image-delete prompt: it records the chosen picture and starts an
 * EditMySellSubmitTask against the picture-delete URL.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

import com.rennevan.hangye.config2.ApiUrls;

final class ConfirmDeleteImageListener
implements android.content.DialogInterface.OnClickListener
{

	public final void onClick(final DialogInterface dialog, final int which)
	{
		// status carries the chosen picList position. operationType 2 tells this delete apart from
		// the form submit, which sets 1.
		this.owner.fragment.status = position;
		this.owner.fragment.operationType = 2;
		this.owner.fragment.callback = new EditMySellSubmitTask(this.owner.fragment);
		this.owner.fragment.callback.execute(new String[] {ApiUrls.sellPicDeleteUrl});
	}

	ConfirmDeleteImageListener(ImageItemClickListener owner, final int position)
	{
		super();
		this.owner = owner;
		this.position = position;
	}
	
	final ImageItemClickListener owner;
	
	private final int position;
}
