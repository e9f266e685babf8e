/*
 * Click listener for the detail fragment that pops the host activity's fragment back stack when
 * the view whose id is the "btn_left" resource is clicked; other views are ignored.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

import com.rennevan.hangye.util.ResourceUtil;

final class BackButtonListener2 implements android.view.View.OnClickListener {
	final CommonWebDetailFragment fragment;
	BackButtonListener2(CommonWebDetailFragment fragment) {
		this.fragment = fragment;
	}
	public void onClick(View v) {
		// The id is looked up by name at click time, so the host activity must be attached.
		if (v.getId() == ResourceUtil.getResourceId(fragment.getHostActivity(), "btn_left", "id")) {
			 fragment.getHostActivity().getSupportFragmentManager().popBackStack();
		}
	}

}
