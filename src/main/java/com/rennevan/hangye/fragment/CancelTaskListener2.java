/*
 * When the dialog is cancelled, stops the fragment's pending deleteCallback if it is not already
 * cancelled, then clears the field so a repeat cancel does nothing.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class CancelTaskListener2 implements
		DialogInterface.OnCancelListener {
	
	final MyOrderListFragment fragment;

	CancelTaskListener2(MyOrderListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (fragment.deleteCallback != null
				&& !fragment.deleteCallback
						.isCancelled()) {
			fragment.deleteCallback
					.cancel(true);
			fragment.deleteCallback = null;
		}
	}
}
