/*
 * Handles the job list's title buttons. The view whose id resolves from "btn_left" pops the back
 * stack, and the one from "btn_right" opens an EditMyJobFragment that has no arguments.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

import com.rennevan.hangye.util.ResourceUtil;

final class JobListClickListener implements View.OnClickListener {
	final MyJobListFragment fragment;

	JobListClickListener(MyJobListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if(v.getId() == ResourceUtil.getResId(fragment.getHostActivity(), "btn_left", "id")) {
			fragment.getHostActivity().getSupportFragmentManager().popBackStack();
		}else if(v.getId() == ResourceUtil.getResId(fragment.getHostActivity(), "btn_right", "id")){
			EditMyJobFragment editFragment = new EditMyJobFragment();
			fragment.getHostActivity().addFragment(editFragment);
		}
		
	}
	
}
