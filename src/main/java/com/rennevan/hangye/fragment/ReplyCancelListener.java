/*
 * Cancels the message fragment's running action task when its dialog is cancelled, and clears
 * helper so a later cancel does nothing.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class ReplyCancelListener implements DialogInterface.OnCancelListener{
	final MyMessageListFragment fragment;
	
	ReplyCancelListener(MyMessageListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if(fragment.helper!=null&&!fragment.helper.isCancelled()){
			fragment.helper.cancel(true);
			fragment.helper=null;
		}

	}

}
