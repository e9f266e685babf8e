/*
 * Sends the registration requests in the background, and what it sends depends on fragment.step.
 * Step 1 posts the phone number to the URL passed in. Step 2 posts the phone, the password and an
 * "android-<release>" device string. Both steps add the channel id under the admin user id key.
 * The progress dialog from onPreExecute is cancelled when the result arrives. On success, step 1
 * swaps the form to the password layout and step 2 leaves the screen; after that, the server's
 * code goes to showErrorToast.
 */
package com.rennevan.hangye.fragment;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 注册线程
 */
final class RegisterTask extends AsyncTask {
    /** 该监听器所属的Fragment */
    private final RegisterFragment fragment;

    /**
     * 构造函数
     * @param fragment RegisterFragment Fragment
     */
    public RegisterTask(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        RegisterFragment.showProgressDialog(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final Object doInBackground(Object... arg0) {
        // Only the first argument is used, as the endpoint URL.
        String[] arg = { (String) arg0[0] };

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Field values are trimmed before posting. A step other than 1 or 2 sends only the channel
        // parameter.
        if (fragment.step == 1) {
            params.add(new BasicNameValuePair("phone", fragment.telEdit.getText().toString().trim()));
        } else if (fragment.step == 2) {
            params.add(new BasicNameValuePair("phone", fragment.telEdit.getText().toString().trim()));
            params.add(new BasicNameValuePair("password", fragment.pwdEdit.getText().toString().trim()));
            params.add(new BasicNameValuePair("device", "android-" + Build.VERSION.RELEASE));
        }
        params.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));

        // With the fragment detached, no request is sent and null is returned, which onPostExecute
        // reports as a failure.
        if (fragment.getMainActivity() == null) {
            return null;
        }

        String url = arg[0];
        fragment.getMainActivity();
        return HttpHelper.post(url, params);
    }

    @Override
    protected final void onPostExecute(Object v) {
        ResponseInfo info = (ResponseInfo) v;
        super.onPostExecute(info);
        fragment.progressDialog.cancel();

        // The toast text depends on the step: step 1 shows "发送失败" and step 2 shows "注册失败".
        if (info == null) {
            if (fragment.getMainActivity() == null) {
                return;
            }
            fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast,
                    (fragment.step == 1 ? "发送" : "注册") + "失败");
        } else {
            // 判断返回json是否有数据
            boolean displayContent = false;

            // Success needs non-empty content and a checkResult value of 1. Any other value leaves
            // the form unchanged, and only the error toast below runs.
            if (!TextUtils.isEmpty(info.getContent())) {
                // 解析返回的数据
                int dataFlag = RegisterFragment.checkResult(fragment, info);
                // 判断是否有有用数据返回
                if (dataFlag == 1) {
                    displayContent = true;
                }
            }

            // 有有用数据返回时提示成功并进入下一步
            if (displayContent) {
                if (fragment.getMainActivity() == null) {
                    return;
                }
                fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast,
                        (fragment.step == 1 ? "发送" : "注册") + "成功");

                // A step 1 success reveals the password entry layout, and a step 2 success closes
                // the registration screen.
                if (fragment.step == 1) {
                    fragment.stepOneLayout.setVisibility(View.GONE);
                    fragment.stepTwoLayout.setVisibility(View.VISIBLE);
                } else if (fragment.step == 2) {
                    fragment.getMainActivity().getSupportFragmentManager().popBackStack();
                }
            }

            // This is reached after success as well, so every reply's code goes to showErrorToast.
            if (fragment.getMainActivity() == null) {
                return;
            }
            // 显示 网络操作 过程中的错误信息，如认证失败、账号冲突、参数错误等
            fragment.toast = HttpHelper.showErrorToast(fragment.getMainActivity(), fragment.toast, info.getCode());
        }
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }
}
