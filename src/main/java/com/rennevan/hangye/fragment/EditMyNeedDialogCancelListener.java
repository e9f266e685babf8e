/*
 * Leaves the need editor when its dialog is cancelled: the soft keyboard is hidden first, while
 * the focused view still has a window token, and the fragment is then popped from the back stack.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class EditMyNeedDialogCancelListener implements DialogInterface.OnCancelListener {
	EditMyNeedDialogCancelListener(EditMyNeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (this.fragment.getHostActivity().getCurrentFocus() != null) {
			this.fragment.inputMethodManager.hideSoftInputFromWindow(
					this.fragment.getHostActivity().getCurrentFocus().getWindowToken(),
					0);
		}
		this.fragment.getHostActivity().getSupportFragmentManager().popBackStack();
	}
	
	final EditMyNeedFragment fragment;
}
