/*
 * Handles the two header buttons of UpdateMyAroundFragment. "btn_left" hides the soft keyboard and
 * pops the back stack. "btn_right" submits the edited content: it needs a network connection and
 * non-empty text, and otherwise shows a toast. Button ids are looked up by resource name on every
 * click, not compared with constants. A submission stores a new UpdateMyAroundTask in
 * fragment.updateCallback, where CancelListener2 can find and cancel it.
 */
package com.rennevan.hangye.fragment;

import android.text.TextUtils;
import android.view.View;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.util.ResourceUtil;

final class ButtonClickListener implements View.OnClickListener {

	final UpdateMyAroundFragment fragment;

	ButtonClickListener(UpdateMyAroundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == ResourceUtil.getResId(fragment.getHostActivity(),
				"btn_left", "id")) {
			// getCurrentFocus is null when no view holds focus; hiding the keyboard is then
			// skipped.
			if (fragment.getHostActivity().getCurrentFocus() != null)
				fragment.inputMethodManager.hideSoftInputFromWindow(
						fragment.getHostActivity().getCurrentFocus().getWindowToken(),
						0);
			fragment.getHostActivity().getSupportFragmentManager().popBackStack();
		} else if (view.getId() == ResourceUtil.getResId(fragment.getHostActivity(),
				"btn_right", "id")) {
			if (NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
				// Only an empty string is rejected here, so text made only of spaces still gets
				// submitted.
				if (TextUtils.isEmpty(fragment.contentEdit.getText().toString())) {
					// The returned toast is kept in fragment.toast so the next message can reuse
					// it.
					fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast,
							"请填写内容");
				} else {
					if (fragment.getHostActivity().getCurrentFocus() != null)
						fragment.inputMethodManager.hideSoftInputFromWindow(
								fragment.getHostActivity().getCurrentFocus()
										.getWindowToken(),
								0);
					// The task is stored on the fragment before it runs so the dialog's cancel
					// listener can reach it.
					fragment.updateCallback = new UpdateMyAroundTask(fragment);
					fragment.updateCallback.execute(new String[] {
							ApiUrls.updateRoundUrl });
				}
			} else {
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, fragment
						.getResources().getString(
								ResourceUtil.getResId(fragment.getHostActivity(),
										"error_1",
										"string")));
			}
		}
	}

}
