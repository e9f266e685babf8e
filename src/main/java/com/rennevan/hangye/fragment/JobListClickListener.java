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
		if(v.getId() == ResourceUtil.a(fragment.d(), "btn_left", "id")) {
			fragment.d().getSupportFragmentManager().popBackStack();
		}else if(v.getId() == ResourceUtil.a(fragment.d(), "btn_right", "id")){
			EditMyJobFragment editFragment = new EditMyJobFragment();
			fragment.d().a(editFragment);
		}
		
	}
	
}
