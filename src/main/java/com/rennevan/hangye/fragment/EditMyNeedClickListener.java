/*
 * Handles the title bar of the need editor: the left button closes the screen and the right button
 * validates the form and starts a save. Validation reads the fragment's text fields and both
 * category spinners in a fixed order and shows a toast for the first empty or unselected one. Once
 * every check passes, the keyboard is hidden and a save task built from the fragment runs against
 * the add or edit endpoint.
 */
package com.rennevan.hangye.fragment;

import android.text.TextUtils;
import android.view.View;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.util.ResourceUtil;

final class EditMyNeedClickListener implements View.OnClickListener {
	EditMyNeedClickListener(EditMyNeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Buttons are matched against resource ids looked up by name on every click, not against
		// compile-time constants.
		if (v.getId() == ResourceUtil.getResourceId(this.fragment.getHostActivity(),
				"btn_left", "id")) {
			// getCurrentFocus() can return null, so the keyboard is hidden only when some view
			// holds focus, before the back stack pops this fragment.
			if (this.fragment.getHostActivity().getCurrentFocus() != null) {
				this.fragment.inputMethodManager.hideSoftInputFromWindow(
						this.fragment.getHostActivity().getCurrentFocus().getWindowToken(),
						0);
			}
			this.fragment.getHostActivity().getSupportFragmentManager()
					.popBackStack();
		} else if (v.getId() == ResourceUtil.getResourceId(
				this.fragment.getHostActivity(), "btn_right", "id")) {
			if (NetworkUtil.isNetworkAvailable(this.fragment.getHostActivity())) {
				// Checks stop at the first failure, so one tap shows one toast; the returned toast
				// is kept in the fragment and passed back to the next showToast call.
				if (TextUtils.isEmpty(this.fragment.titleText.getText().toString())) {
					this.fragment.toast = ResourceUtil.showToast(
							this.fragment.getHostActivity(), this.fragment.toast,
							"请填写标题");
				} else if (TextUtils
						.isEmpty(this.fragment.numsText.getText().toString())) {
					this.fragment.toast = ResourceUtil.showToast(
							this.fragment.getHostActivity(), this.fragment.toast,
							"请填写数量");

				} else if (TextUtils.isEmpty(this.fragment.priceText.getText()
						.toString())) {
					this.fragment.toast = ResourceUtil.showToast(
							this.fragment.getHostActivity(), this.fragment.toast,
							"请填写价格");

				} else if (this.fragment.parentCatalogSpinner.getSelectedItemPosition() == 0) {
					this.fragment.toast = ResourceUtil.showToast(
							this.fragment.getHostActivity(), this.fragment.toast,
							"请选择一级所属行业");
				} else if ((this.fragment.subCatalogSpinner.getCount() != 1)
						&& (this.fragment.subCatalogSpinner.getSelectedItemPosition() == 0)) {
					// A sub spinner with a single item means the chosen parent has no children, so
					// position 0 is accepted then; otherwise the placeholder at 0 must be
					// replaced.
					this.fragment.toast = ResourceUtil.showToast(
							this.fragment.getHostActivity(), this.fragment.toast,
							"请选择二级所属行业");
				} else if (TextUtils.isEmpty(this.fragment.contentText.getText()
						.toString())) {
					this.fragment.toast = ResourceUtil.showToast(
							this.fragment.getHostActivity(), this.fragment.toast,
							"请填写要求");
				} else {
					if (this.fragment.getHostActivity().getCurrentFocus() != null) {
						this.fragment.inputMethodManager
								.hideSoftInputFromWindow(this.fragment.getHostActivity()
										.getCurrentFocus().getWindowToken(),
										0);
					}

					// The task is stored on the fragment so the cancel listener can stop it; a
					// null info means a new need and selects the add URL, otherwise the edit URL.
					this.fragment.helper = new SaveNeedTask(this.fragment);
					this.fragment.helper.execute(new String[] { this.fragment.info == null ? ApiUrls.needAddUrl
							: ApiUrls.needEditUrl });
				}
			} else {
				// Without a network nothing is validated or sent; the message comes from the
				// string resource named error_1.
				this.fragment.toast = ResourceUtil.showToast(
						this.fragment.getHostActivity(), this.fragment.toast, this.fragment
								.getResources().getString(
										ResourceUtil.getResourceId(
												this.fragment.getHostActivity(), "error_1",
												"string")));
			}
		}
	}
	
	final EditMyNeedFragment fragment;
}
