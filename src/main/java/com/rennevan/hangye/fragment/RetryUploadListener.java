/*
 * Retry button for a failed picture upload: it calls the fragment's uploadPicture again with the
 * context and file path captured when the failure dialog was built.
 */
package com.rennevan.hangye.fragment;

import android.content.Context;
import android.content.DialogInterface;

final class RetryUploadListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final String path;
	
	RetryUploadListener(EditMyProductFragment fragment, Context context, String path) {
		this.fragment = fragment;
		this.context = context;
		this.path = path;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.fragment.uploadPicture(this.context, this.path);
	}
	
	final EditMyProductFragment fragment;
}
