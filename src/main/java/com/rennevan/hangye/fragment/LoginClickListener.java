/*
 * Dispatches the login page's buttons by resource id, hiding the keyboard first for any click.
 * Left and right pop the page and register opens the registration page. Login checks the network,
 * then phone, then password, and starts a LoginCallback only when all three pass. The task is kept
 * so LoginCancelListener can stop it.
 */
package com.rennevan.hangye.fragment;

import android.text.TextUtils;
import android.view.View;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.util.ResourceUtil;

/**
 * 登录界面按钮：返回（全部商家）、登录、注册
 */
final class LoginClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	LoginClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// getCurrentFocus may be null, so the keyboard is hidden only when a view holds focus.
		if (fragment.getMainActivity().getCurrentFocus() != null) {
			fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getMainActivity().getCurrentFocus().getWindowToken(), 0);
		}
		// Both title buttons behave the same and close the login page.
		if (v.getId() == ResourceUtil.getResId(fragment.getMainActivity(), "btn_left", "id")
				|| v.getId() == ResourceUtil.getResId(fragment.getMainActivity(), "btn_right", "id")) {
			fragment.getMainActivity().getSupportFragmentManager().popBackStack();
		} else if (v.getId() == ResourceUtil.getResId(fragment.getMainActivity(), "btn_register", "id")) {
			fragment.getMainActivity().addFragment(new RegisterFragment());
		} else if (v.getId() == ResourceUtil.getResId(fragment.getMainActivity(), "btn_login", "id")) {
			// Checks run in order and only the first failure is toasted; fields are trimmed, so
			// spaces alone count as empty.
			if (!NetworkUtil.isNetworkAvailable(fragment.getMainActivity())) {
				fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast,
						fragment.getString(ResourceUtil.getResId(fragment.getMainActivity(), "error_1", "string")));
			} else if (TextUtils.isEmpty(fragment.accountEdit.getText().toString().trim())) {
				fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast, "请填写手机号");
			} else if (TextUtils.isEmpty(fragment.passwordEdit.getText().toString().trim())) {
				fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast, "请填写密码");
			} else {
				// Stored so LoginCancelListener can cancel it from the dialog.
				fragment.loginCallback = new LoginCallback(fragment);
				fragment.loginCallback.execute(ApiUrls.loginUrl);
			}
		}
	}
}
