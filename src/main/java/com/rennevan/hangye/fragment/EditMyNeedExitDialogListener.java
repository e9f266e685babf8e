/*
 * Closes the need editor from a dialog button: the dialog is dismissed, the soft keyboard is
 * hidden if some view has focus, and the fragment is popped from the host activity's back stack.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class EditMyNeedExitDialogListener implements DialogInterface.OnClickListener {
	EditMyNeedExitDialogListener(EditMyNeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (this.fragment.getHostActivity().getCurrentFocus() != null) {
			this.fragment.inputMethodManager.hideSoftInputFromWindow(
					this.fragment.getHostActivity().getCurrentFocus().getWindowToken(),
					0);
		}
		this.fragment.getHostActivity().getSupportFragmentManager().popBackStack();
	}
	
	final EditMyNeedFragment fragment;
}
