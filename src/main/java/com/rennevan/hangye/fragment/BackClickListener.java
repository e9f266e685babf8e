/*
 * Pops the host activity's fragment back stack when the bound view is clicked, leaving the message
 * list fragment.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

final class BackClickListener implements View.OnClickListener{
	final MyMessageListFragment fragment;
	
	BackClickListener(MyMessageListFragment fragment){
		this.fragment = fragment;
	}

	@Override 
	public final void onClick(View v) {
		fragment.getHostActivity().getSupportFragmentManager().popBackStack();
	}

}
