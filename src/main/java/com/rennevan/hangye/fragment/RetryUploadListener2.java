/*
 * Dialog button that retries an upload by calling EditMySellFragment.uploadFile again with the
 * context and file path captured when the listener was built.
 */
package com.rennevan.hangye.fragment;

import android.content.Context;
import android.content.DialogInterface;

final class RetryUploadListener2
implements android.content.DialogInterface.OnClickListener
{

	public final void onClick(final DialogInterface dialog, final int which)
	{
		this.fragment.uploadFile(context, filePath);
	}

	RetryUploadListener2(EditMySellFragment fragment, Context context, String filePath)
	{
		super();
		this.fragment = fragment;
		this.context = context;
		this.filePath = filePath;
	}
	
	final EditMySellFragment fragment;
	
	private final Context context;
	
	private final String filePath;
}
