package com.rennevan.hangye.fragment;

import android.view.View;

final class RetryClickListener2 implements View.OnClickListener {
	final MyNotifyListFragment fragment;
	
	RetryClickListener2(MyNotifyListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View view){
		// load mode 4: reload the first page after a failure
		fragment.pageInfo.setLoadMode(4);
		fragment.loadFirstPage();
	}
}
