/*
 * Handles the contact page's two title buttons. The left button closes the page. The right button
 * validates the contact name and phone and, if both are filled and the network is up, starts a
 * ContactSaveTask. The task is stored in the fragment's resultListener so the progress dialog's
 * cancel listener can stop it.
 */
package com.rennevan.hangye.fragment;

import android.text.TextUtils;
import android.view.View;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.util.ResourceUtil;

/**
 * 联系方式页面：返回与保存
 */
final class ContactClickListener implements View.OnClickListener {

	final UpdateMyContactFragment fragment;

	ContactClickListener(UpdateMyContactFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == ResourceUtil.getResourceId(fragment.getHostActivity(), "btn_left", "id")) {
			// getCurrentFocus can be null when no view holds focus, so the keyboard is hidden only
			// when one does.
			if (fragment.getHostActivity().getCurrentFocus() != null)
				fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getHostActivity().getCurrentFocus().getWindowToken(), 0);
			fragment.getHostActivity().getSupportFragmentManager().popBackStack();
		} else if (view.getId() == ResourceUtil.getResourceId(fragment.getHostActivity(), "btn_right", "id")) {
			// The network is checked before the fields, so offline users see the error_1 message
			// even with empty fields.
			if (NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
				// Inputs are trimmed, so whitespace-only text counts as empty; the name is checked
				// before the phone, so only the first missing field is reported.
				if (TextUtils.isEmpty(fragment.nameEdit.getText().toString().trim()))
					fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "请填写联系人");
				else if (TextUtils.isEmpty(fragment.telEdit.getText().toString().trim()))
					fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "请填写联系电话");
				else {
					if (fragment.getHostActivity().getCurrentFocus() != null)
						fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getHostActivity().getCurrentFocus().getWindowToken(), 0);
					// The running task is kept in resultListener so
					// ContactProcessDialogCancelListener can cancel it.
					fragment.resultListener = new ContactSaveTask(fragment);
					fragment.resultListener.execute(new String[] { ApiUrls.updateConnectUrl });
				}
			} else {
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, fragment.getResources().getString(
						ResourceUtil.getResourceId(fragment.getHostActivity(), "error_1", "string")));
			}
		}
	}
}
