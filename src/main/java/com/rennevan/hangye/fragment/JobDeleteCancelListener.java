/*
 * Cancels the job list fragment's running delete task when its dialog is cancelled, then clears
 * helper so a later cancel does nothing.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class JobDeleteCancelListener implements DialogInterface.OnCancelListener{
	final MyJobListFragment fragment;
	
	JobDeleteCancelListener(MyJobListFragment fragment){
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
