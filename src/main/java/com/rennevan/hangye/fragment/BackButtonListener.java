/*
 * Click handler for the simple info detail screen that pops the host activity's fragment back
 * stack, but only when the clicked view's id matches the resource named btn_left.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

import com.rennevan.hangye.util.ResourceUtil;

final class BackButtonListener implements View.OnClickListener {
    final SimpleInfoDetail detail;

    BackButtonListener(SimpleInfoDetail host) {
	detail = host;
    }

    @Override
    public final void onClick(View v) {
	if (v.getId() != ResourceUtil.getResId(detail.getHostActivity(), "btn_left", "id"))
	    return;
	detail.getHostActivity().getSupportFragmentManager().popBackStack();
    }
}
