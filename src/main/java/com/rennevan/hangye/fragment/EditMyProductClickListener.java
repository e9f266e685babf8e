/*
 * Handles the product editor's buttons: back closes the screen, save validates and stores the
 * product, and delete removes it. Save and delete share one task type, and the fragment's action
 * field tells that task which operation runs, 1 for save and 2 for delete.
 */
package com.rennevan.hangye.fragment;

import android.text.TextUtils;
import android.view.View;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.util.ResourceUtil;

final class EditMyProductClickListener implements View.OnClickListener {
	EditMyProductClickListener(EditMyProductFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == ResourceUtil.getResourceId(this.fragment.getHostActivity(),
				"btn_left", "id")) {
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
				// Only the name and the description are required; the first empty one shows a
				// toast and stops the save.
				if (TextUtils.isEmpty(this.fragment.nameText.getText().toString())) {
					this.fragment.toast = ResourceUtil.showToast(
							this.fragment.getHostActivity(), this.fragment.toast,
							"请填写产品名称");
				} else if (TextUtils.isEmpty(this.fragment.contentText.getText()
						.toString())) {
					this.fragment.toast = ResourceUtil.showToast(
							this.fragment.getHostActivity(), this.fragment.toast,
							"请填写产品简介");
				} else {
					if (this.fragment.getHostActivity().getCurrentFocus() != null) {
						this.fragment.inputMethodManager
								.hideSoftInputFromWindow(this.fragment.getHostActivity()
										.getCurrentFocus().getWindowToken(),
										0);
					}
					// action is set before the task is built; an id of 0 marks a product not yet
					// stored and selects the add URL instead of the edit URL.
					this.fragment.action = 1;
					this.fragment.uploader = new SaveProductTask(
							this.fragment);
					this.fragment.uploader
							.execute(new String[] { this.fragment.id == 0 ? ApiUrls.productAddUrl
									: ApiUrls.productEditUrl });
				}

			} else {
				// Without a network the save is refused with the string resource named error_1.
				this.fragment.toast = ResourceUtil.showToast(
						this.fragment.getHostActivity(), this.fragment.toast, this.fragment
								.getResources().getString(
										ResourceUtil.getResourceId(
												this.fragment.getHostActivity(), "error_1",
												"string")));
			}
		} else if (v.getId() == ResourceUtil.getResourceId(
				this.fragment.getHostActivity(), "btn_delete", "id")) {
			// Delete runs no network check or field validation and goes straight to the delete
			// endpoint.
			this.fragment.action = 2;
			this.fragment.uploader = new SaveProductTask(this.fragment);
			this.fragment.uploader
					.execute(new String[] { ApiUrls.productDeleteUrl });
		}
	}
	
	final EditMyProductFragment fragment;
}
