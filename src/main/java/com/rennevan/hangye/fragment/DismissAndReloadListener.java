/*
 * Button handler that closes the dialog and calls loadCategories on EditMySellFragment to fetch
 * the categories once more.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class DismissAndReloadListener
implements android.content.DialogInterface.OnClickListener
{

	public final void onClick(final DialogInterface dialog, final int which)
	{
		dialog.dismiss();
		this.fragment.loadCategories();
	}

	DismissAndReloadListener(EditMySellFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
	
	final EditMySellFragment fragment;
}
