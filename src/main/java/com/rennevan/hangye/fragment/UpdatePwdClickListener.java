/*
 * Dispatches clicks on the password screen by comparing the view id with three resource ids looked
 * up by name. btn_left hides the keyboard and goes back. btn_updatepwd validates the new password
 * and starts an UpdatePwdTask with request type 1. btn_updatepwd2 checks the code field and starts
 * one with request type 2. Each started task is stored in the fragment's pendingTask, where
 * UpdatePwdCancelListener can cancel it. Without a network connection, both submit buttons only
 * show the error_1 string as a toast.
 */
package com.rennevan.hangye.fragment;

import android.text.TextUtils;
import android.view.View;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.regex.Pattern;

final class UpdatePwdClickListener implements View.OnClickListener {
	final UpdateMyPwdFragment fragment;

	UpdatePwdClickListener(UpdateMyPwdFragment host){
		super();
		fragment = host;
	}

	public final void onClick(View view){
		if(view.getId() == ResourceUtil.getResourceId(fragment.getHostActivity(), "btn_left", "id")){
			if(fragment.getHostActivity().getCurrentFocus() != null)
				fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getHostActivity().getCurrentFocus().getWindowToken(), 0);
			fragment.getHostActivity().getSupportFragmentManager().popBackStack();
		}else if(view.getId() == ResourceUtil.getResourceId(fragment.getHostActivity(), "btn_updatepwd", "id")){
			if(NetworkUtil.isNetworkAvailable(fragment.getHostActivity())){
				String pwd = fragment.passwordEdit.getText().toString().trim();
				if(TextUtils.isEmpty(pwd)){
					fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "\u8bf7\u586b\u5199\u65b0\u5bc6\u7801");
				}else if(pwd.length() < 6 || pwd.length() > 16){
					fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "\u8bf7\u8f93\u51656\u81f316\u4f4d\u7684\u65b0\u5bc6\u7801");
				}else if(!Pattern.compile("^[A-Za-z0-9]+$").matcher(pwd).matches()){
					fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "\u65b0\u5bc6\u7801\u53ea\u80fd\u662f\u5b57\u6bcd\u6216\u6570\u5b57");
				}else{
					// Request type 1 is paired with sendPasswordUrl and type 2 with
					// resetPasswordUrl. The type is set on the fragment before the task is created
					// and executed.
					fragment.requestType = 1;
					fragment.pendingTask = new UpdatePwdTask(fragment);
					fragment.pendingTask.execute(new String[] {
						ApiUrls.sendPasswordUrl
					});
					if(fragment.getHostActivity().getCurrentFocus() != null)
						fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getHostActivity().getCurrentFocus().getWindowToken(), 0);
				}
			}else{
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, fragment.getResources().getString(ResourceUtil.getResourceId(fragment.getHostActivity(), "error_1", "string")));
			}
		}else if(view.getId() == ResourceUtil.getResourceId(fragment.getHostActivity(), "btn_updatepwd2", "id")){
			if(NetworkUtil.isNetworkAvailable(fragment.getHostActivity())){
				// Unlike the new password, the code is not trimmed and has no check beyond being
				// non-empty.
				String code = fragment.codeEdit.getText().toString();
				if(TextUtils.isEmpty(code)){
					fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "\u8bf7\u586b\u5199\u63a5\u6536\u5230\u7684\u5bc6\u7801");
				}else{
					fragment.requestType = 2;
					fragment.pendingTask = new UpdatePwdTask(fragment);
					fragment.pendingTask.execute(new String[] {
						ApiUrls.resetPasswordUrl
					});
					if(fragment.getHostActivity().getCurrentFocus() != null)
						fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getHostActivity().getCurrentFocus().getWindowToken(), 0);
				}
			}else{
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, fragment.getResources().getString(ResourceUtil.getResourceId(fragment.getHostActivity(), "error_1", "string")));
			}
		}
	}
}
