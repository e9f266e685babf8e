/*
 * Handles the job-editing screen's two top-bar buttons. The left button hides the keyboard and
 * pops the back stack. The right button checks the network, checks the four form fields in order,
 * and then starts an EditMyJobSaveTask. The task is stored in the fragment's helper field, which
 * EditMyJobCancelListener reads to stop it.
 */
package com.rennevan.hangye.fragment;

import android.text.TextUtils;
import android.view.View;

import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;

final class EditMyJobClickListener implements View.OnClickListener {
	final EditMyJobFragment fragment;
	
	EditMyJobClickListener(EditMyJobFragment editMyJobFragment) {
		this.fragment = editMyJobFragment;
	}

	@Override
	public final void onClick(View v) {
		// View ids are looked up by name on every click, so the layout must define btn_left and
		// btn_right.
		if (v.getId() == ResourceUtil.getResId(fragment.getHostActivity(), "btn_left", "id")) {
			// getCurrentFocus returns null when no view has focus, and its window token is needed
			// to hide the keyboard.
			if(fragment.getHostActivity().getCurrentFocus()!=null){
				fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getHostActivity().getCurrentFocus().getWindowToken(), 0);
			}
			fragment.getHostActivity().getSupportFragmentManager().popBackStack();
		}
		else if (v.getId() == ResourceUtil.getResId(fragment.getHostActivity(), "btn_right", "id")) {
			if (NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
				 // Only the first empty field is reported; with both the title and the pay empty,
				 // just the title prompt is shown.
				 if (TextUtils.isEmpty(fragment.titleText.getText().toString())) {
					fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "请填写标题");
				} else if (TextUtils.isEmpty(fragment.numsText.getText().toString())) {
					fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "请填写招聘个数");
				} else if (TextUtils.isEmpty(fragment.payText.getText().toString())) {
					fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "请填写待遇");
				} else if (TextUtils.isEmpty(fragment.contentText.getText().toString())) {
					fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "请填写职位职责");
				} else {
					if(fragment.getHostActivity().getCurrentFocus()!=null){
						fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getHostActivity().getCurrentFocus().getWindowToken(), 0);
					}
					fragment.helper = new EditMyJobSaveTask(fragment);
					// A null info selects the add URL and a non-null one selects the edit URL, so
					// the same form both creates and updates a job.
					fragment.helper.execute(new String[]{fragment.info == null ? ApiUrls.hireAddUrl : ApiUrls.hireEditUrl});
				}
			} else {
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast,fragment.getResources().getString(ResourceUtil.getResId(fragment.getHostActivity(), "error_1", "string")));
			}
		}
	}
}
