/*
 * Dialog button handler that ends the app through ResourceUtil.exitApp when the flag given at
 * construction is set, and otherwise just cancels the dialog.
 */
package com.rennevan.hangye.util;

import android.content.Context;
import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {

	private final boolean exitOnCancel;
	private final Context context;

	ExitClickListener(final boolean exitOnCancel, final Context context) {
		this.exitOnCancel = exitOnCancel;
		this.context = context;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		if (exitOnCancel)
			ResourceUtil.exitApp(context);
		else
			dialog.cancel();
	}
	
}
