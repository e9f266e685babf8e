/*
 * Pops the host activity's fragment back stack when the clicked view's id matches the id resolved
 * from the name "btn_left"; clicks on any other view do nothing.
 */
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
		if(v.getId() == ResourceUtil.getResId(fragment.getHostActivity(), "btn_left", "id"))
			fragment.getHostActivity().getSupportFragmentManager().popBackStack();
	}
}
