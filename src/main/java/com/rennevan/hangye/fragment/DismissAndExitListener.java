/*
 * Button handler that closes the dialog, hides the soft keyboard and pops the activity's fragment
 * back stack to leave the edit screen.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class DismissAndExitListener
implements android.content.DialogInterface.OnClickListener
{

	public final void onClick(final DialogInterface dialog, final int which)
	{
		dialog.dismiss();
		// Skipping the hide when nothing has focus avoids calling getWindowToken on null.
		if(this.fragment.getActivity().getCurrentFocus() != null)
		{
			this.fragment.inputManager.hideSoftInputFromWindow(this.fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
		}
		this.fragment.getActivity().getSupportFragmentManager().popBackStack();		
	}

	DismissAndExitListener(EditMySellFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
	
	final EditMySellFragment fragment;
}
