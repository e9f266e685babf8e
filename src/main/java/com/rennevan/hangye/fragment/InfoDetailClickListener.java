/*
 * Routes the detail page's buttons by resource id. Back hides the keyboard and pops the page.
 * Share opens the share dialog. Collect has three outcomes. Offline it shows error_1. When logged
 * in it shows the collect dialog and posts the request on a new thread. Otherwise it shows error_7
 * and opens the login page.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.view.View;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;

/**
 * 详情页按钮：返回、分享、收藏
 */
final class InfoDetailClickListener implements View.OnClickListener {
	final InfoDetailFragment fragment;

	InfoDetailClickListener(InfoDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == ResourceUtil.getResId(fragment.getMainActivity(), "btn_left", "id")) {
			// getCurrentFocus may return null, so the keyboard is hidden only when a view holds
			// focus.
			if (fragment.getMainActivity().getCurrentFocus() != null) {
				fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getMainActivity().getCurrentFocus().getWindowToken(), 0);
			}
			fragment.getMainActivity().getSupportFragmentManager().popBackStack();
		} else if (v.getId() == ResourceUtil.getResId(fragment.getMainActivity(), "ibtn_share", "id")) {
			InfoDetailFragment.showShareDialog(fragment);
		} else if (v.getId() == ResourceUtil.getResId(fragment.getMainActivity(), "ibtn_collection", "id")) {
			// The network is tested before login, so offline users are never sent to the login
			// page.
			if (!NetworkUtil.isNetworkAvailable(fragment.getMainActivity())) {
				fragment.infoToast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.infoToast,
						fragment.getString(ResourceUtil.getResId(fragment.getMainActivity(), "error_1", "string")));
			} else if (ResourceUtil.isLoggedIn(fragment.userManager.getUser())) {
				// The dialog must be showing before the thread starts, because InfoDetailHandler
				// drops the result if the dialog is no longer showing.
				InfoDetailFragment.showCollectDialog(fragment);
				// The request runs on its own thread and reports back through the fragment's
				// handler.
				new Thread(new InfoCollectRunnable(fragment, fragment.userManager.getUser().getUserId())).start();
			} else {
				// 未登录时先登录
				fragment.infoToast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.infoToast,
						fragment.getString(ResourceUtil.getResId(fragment.getMainActivity(), "error_7", "string")));
				LoginFragment loginFragment = new LoginFragment();
				// The login page gets an empty argument bundle rather than none.
				loginFragment.setArguments(new Bundle());
				fragment.getMainActivity().addFragment(loginFragment);
			}
		}
	}
}
