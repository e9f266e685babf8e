/*
 * Handles back and submit on the order form. Back hides the keyboard and pops the fragment. Submit
 * first checks the network, then checks quantity, contact, address and phone in that order,
 * showing a toast only for the first failure, and only then starts a SubmitOrderTask against the
 * order-add URL. The fragment's toast field is passed in and replaced by the returned toast each
 * time.
 */
package com.rennevan.hangye.fragment;

import android.text.TextUtils;
import android.view.View;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.util.ResourceUtil;

/**
 * 在线下单页的返回与提交
 */
final class AddNeedOrderClickListener implements View.OnClickListener {
	final AddNeedOrderFragment fragment;

	AddNeedOrderClickListener(AddNeedOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == ResourceUtil.getResId(fragment.getHostActivity(), "btn_left", "id")) {
			// getCurrentFocus is null when no view has focus; the keyboard is hidden only when one
			// has.
			if (fragment.getHostActivity().getCurrentFocus() != null) {
				fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getHostActivity().getCurrentFocus().getWindowToken(), 0);
			}
			fragment.getHostActivity().getSupportFragmentManager().popBackStack();
		}

		else if (view.getId() == ResourceUtil.getResId(fragment.getHostActivity(), "btn_post", "id")) {
			if (NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
				// Values are trimmed first, so input of only spaces counts as empty.
				if (TextUtils.isEmpty(fragment.numEdit.getText().toString().trim())) {
					fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "请填写数量");
				} else if (TextUtils.isEmpty(fragment.usernameEdit.getText().toString().trim())) {
					fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "请填写联系人");
				} else if (TextUtils.isEmpty(fragment.addressEdit.getText().toString().trim())) {
					fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "请填写收货地址");
				} else if (TextUtils.isEmpty(fragment.telEdit.getText().toString().trim())) {
					fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "请填写手机号");
				} else if (!ResourceUtil.isMobileNumber(fragment.telEdit.getText().toString().trim())) {
					fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "手机号格式不正确");
				} else {
					if (fragment.getHostActivity().getCurrentFocus() != null) {
						fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getHostActivity().getCurrentFocus().getWindowToken(), 0);
					}
					// 提交订单
					fragment.presenter = new SubmitOrderTask(fragment);
					fragment.presenter.execute(new String[] { ApiUrls.sellOrderAddUrl });
				}
			} else {
				// When offline, the message comes from the string resource named error_1.
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, fragment.getResources().getString(ResourceUtil.getResId(fragment.getHostActivity(), "error_1", "string")));
			}
		}
	}
}
