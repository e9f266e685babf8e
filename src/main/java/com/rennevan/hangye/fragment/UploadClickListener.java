/*
 * Click handler whose only action is calling showLoading on the EditMySellFragment it was built
 * with.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

final class UploadClickListener
implements android.view.View.OnClickListener
{

	public final void onClick(final View v)
	{
		this.fragment.showLoading();
	}

	UploadClickListener(EditMySellFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
	
	final EditMySellFragment fragment;
}
