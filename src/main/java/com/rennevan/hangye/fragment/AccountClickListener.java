/*
 * One click handler for the account page that tells buttons apart by looking up their ids by
 * resource name at click time.
 */
package com.rennevan.hangye.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.rennevan.hangye.entity.UserInfo;
import com.rennevan.hangye.util.ResourceUtil;

/**
 * 帐号管理：返回、修改密码、退出登录（清空保存的用户，回到商家首页）
 */
final class AccountClickListener implements View.OnClickListener {
	final MyAccountMangerFragment fragment;

	AccountClickListener(MyAccountMangerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Each branch matches only while the layout keeps the ids named btn_left, btn_updatepwd
		// and btn_exit.
		if (v.getId() == ResourceUtil.getResId(fragment.getHostActivity(), "btn_left", "id")) {
			fragment.getHostActivity().getSupportFragmentManager().popBackStack();
		} else if (v.getId() == ResourceUtil.getResId(fragment.getHostActivity(), "btn_updatepwd", "id")) {
			fragment.getHostActivity().addFragment(new UpdateMyPwdFragment());
		} else if (v.getId() == ResourceUtil.getResId(fragment.getHostActivity(), "btn_exit", "id")) {
			// Logging out saves an empty UserInfo in place of the user and resets the stored order
			// count to "0".
			fragment.getHostActivity().getApp().getDataManager().saveUser(new UserInfo());
			fragment.getHostActivity().getApp().putPreference("order_count", "0");
			ResourceUtil.showToast(fragment.getHostActivity(), "已退出登录");
			// Popping with null and POP_BACK_STACK_INCLUSIVE removes every back stack entry, not
			// just the top one.
			fragment.getHostActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}
}
