/*
 * Handles the registration screen's buttons: the left button pops the fragment back stack, and the
 * post button dials the number saved under "reg_mobile". Checks run in order: empty number, then
 * format, then the call, each with its own toast.
 */
package com.rennevan.hangye.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rennevan.hangye.util.CallUtil;
import com.rennevan.hangye.util.ResourceUtil;

final class RegClickListener implements View.OnClickListener {
	final MyRegFragment fragment;

	RegClickListener(MyRegFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Button ids are resolved by resource name at click time, and any other view id does
		// nothing.
		if (v.getId() == ResourceUtil
				.getResourceId(fragment.getBaseActivity(), "btn_left", "id")) {
			fragment.getBaseActivity().getSupportFragmentManager()
					.popBackStack();
			return;
		}
		if (v.getId() == ResourceUtil
				.getResourceId(fragment.getBaseActivity(), "btn_post", "id")) {
			if (fragment.getBaseActivity() == null)
				return;
			String mobile = fragment.getBaseActivity().getApp()
					.getPreference("reg_mobile", "");
			// An empty preference skips the format check and falls to the invalid-number toast
			// below.
			if (!TextUtils.isEmpty(mobile)) {
				Log.i("XFMain", "reg_mobile:" + mobile);
				if (!ResourceUtil.isPhoneNumber(mobile)) {
					fragment.toast = ResourceUtil.makeToast(
							fragment.getBaseActivity(), fragment.toast, "号码格式不正确");
					return;
				}
				fragment.toast = ResourceUtil.makeToast(
						fragment.getBaseActivity(), fragment.toast, "正在拨打电话...");
				CallUtil.dial(fragment.getBaseActivity(), mobile);
				return;
			}

			fragment.toast = ResourceUtil.makeToast(fragment.getBaseActivity(),
					fragment.toast, "电话号码无效");
		}
	}
}
