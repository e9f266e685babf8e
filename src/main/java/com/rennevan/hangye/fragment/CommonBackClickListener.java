/*
 * Pops the host activity's fragment back stack only when the clicked view's id matches the
 * btn_left resource id, which is looked up by name on every click; clicks from other views do
 * nothing.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

import com.rennevan.hangye.util.ResourceUtil;

final class CommonBackClickListener implements View.OnClickListener {
	final CommonDetailFragment fragment;

	CommonBackClickListener(CommonDetailFragment host){
		super();
		fragment = host;
	}

	public final void onClick(View view){
		if(view.getId() == ResourceUtil.getResourceId(fragment.getHostActivity(), "btn_left", "id"))
			fragment.getHostActivity().getSupportFragmentManager().popBackStack();
	}
}
