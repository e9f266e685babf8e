package com.rennevan.hangye.fragment;

import android.view.View;

import com.rennevan.hangye.util.ResourceUtil;

final class CompanyManagerBackListener implements View.OnClickListener {
	final MyCompanyManagerFragment fragment;
	
	CompanyManagerBackListener(MyCompanyManagerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		if(v.getId() == ResourceUtil.a(fragment.d(), "btn_left", "id"))
			fragment.d().getSupportFragmentManager().popBackStack();
	}
}
