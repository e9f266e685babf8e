/*
 * Treats cancelling a dialog as leaving the screen. It hides the soft keyboard when a view has
 * focus, then pops the back stack. It does the same as DismissAndExitListener, minus the dismiss.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class ExitOnCancelListener
implements android.content.DialogInterface.OnCancelListener
{

	public final void onCancel(final DialogInterface dialog)
	{
		if(this.fragment.getActivity().getCurrentFocus() != null)
		{
			this.fragment.inputManager.hideSoftInputFromWindow(this.fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
		}
		this.fragment.getActivity().getSupportFragmentManager().popBackStack();
	}

	ExitOnCancelListener(EditMySellFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
	
	final EditMySellFragment fragment;
}
