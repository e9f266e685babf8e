/*
 * Logs in in the background. A progress dialog is shown first. The phone, password and channel
 * pair are then posted to the URL passed to execute. After the request the dialog is closed. On a
 * response rated 1 the login page is popped, and the shop home is opened when isShop is set. The
 * error toast is evaluated for every non-null response.
 */
package com.rennevan.hangye.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登录线程：提交手机号与密码，成功后保存用户并进入商家中心（从其他界面进入登录时返回原界面）
 */
final class LoginCallback extends AsyncTask<String, Integer, ResponseInfo> {
	final LoginFragment fragment;

	LoginCallback(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		LoginFragment.showLoginDialog(fragment);
	}

	@Override
	protected final ResponseInfo doInBackground(String... params) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("phone", fragment.accountEdit.getText().toString().trim()));
		list.add(new BasicNameValuePair("password", fragment.passwordEdit.getText().toString().trim()));
		list.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
		// A detached fragment skips the request and yields null, which onPostExecute turns into no
		// action.
		if (fragment.getMainActivity() == null) {
			return null;
		}
		// params[0] is the login URL supplied by LoginClickListener.
		return HttpHelper.post(params[0], list);
	}

	@Override
	protected final void onPostExecute(ResponseInfo info) {
		super.onPostExecute(info);
		// The dialog is closed before the detach check, so it never stays open after the request
		// ends.
		fragment.loginDialog.cancel();
		if (fragment.getMainActivity() == null) {
			return;
		}
		if (info == null) {
			fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast, "登录失败");
			return;
		}
		if (!TextUtils.isEmpty(info.getContent()) && LoginFragment.handleLoginResponse(fragment, info) == 1) {
			fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast, "登录成功");
			// The login page is popped first, so the shop home, when added, sits where the login
			// page was.
			fragment.getMainActivity().getSupportFragmentManager().popBackStack();
			if (fragment.isShop) {
				fragment.getMainActivity().addFragment(new MyShopIndexFragment());
			}
		}
		// Runs on both success and failure paths, after any success toast.
		fragment.toast = HttpHelper.showErrorToast(fragment.getMainActivity(), fragment.toast, info.getCode());
	}
}
