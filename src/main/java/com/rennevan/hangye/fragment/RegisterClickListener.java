/*
 * One click handler serves the two-step phone registration screen and picks its action from the
 * clicked view's id, which is resolved by name. Step one checks the phone number and the agreement
 * checkbox, then runs RegisterTask against the send URL; step two requires the received password
 * and runs RegisterTask against the register URL. fragment.step is set before each task starts,
 * because RegisterTask reads it to choose its parameters and how it handles success. Back pops the
 * screen, and the agreement link opens a detail fragment.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.util.ResourceUtil;

/**
 * 界面用户控件触发监听类
 */
final class RegisterClickListener implements View.OnClickListener {
    /** 该监听器所属的Fragment */
    private final RegisterFragment fragment;

    /**
     * 构造函数
     * @param fragment RegisterFragment Fragment
     */
    RegisterClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == ResourceUtil.getResourceId(fragment.getMainActivity(), "btn_left", "id")) {
            if (fragment.getMainActivity().getCurrentFocus() != null) {
                fragment.inputMethodManager.hideSoftInputFromWindow(
                        fragment.getMainActivity().getCurrentFocus().getWindowToken(), 0);
            }
            fragment.getMainActivity().getSupportFragmentManager().popBackStack();
        }
        // 如果网络状态良好，进入
        else if (v.getId() == ResourceUtil.getResourceId(fragment.getMainActivity(), "btn_register", "id")) {
            // When offline, a press shows the "error_1" string resource instead of starting a
            // request.
            if (NetworkUtil.isNetworkAvailable(fragment.getMainActivity())) {
                // The checks run in order and stop at the first failure: an empty number, then its
                // format checked on the trimmed text, then the agreement checkbox.
                if (TextUtils.isEmpty(fragment.telEdit.getText().toString())) {
                    fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast, "请填写手机号");
                } else if (!ResourceUtil.isMobileNumber(fragment.telEdit.getText().toString().trim())) {
                    fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast, "手机号格式不正确");
                } else if (!fragment.agreeCheckBox.isChecked()) {
                    fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast, "请先同意注册协议");
                } else {
                    // step must be set before execute. Each press also replaces actionListener, so
                    // RegisterCancelListener always cancels the most recent task.
                    fragment.step = 1;
                    fragment.actionListener = new RegisterTask(fragment);
                    fragment.actionListener.execute(ApiUrls.sendMobileRegUrl);

                    if (fragment.getMainActivity().getCurrentFocus() != null) {
                        fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getMainActivity().getCurrentFocus()
                                .getWindowToken(), 0);
                    }
                }
            } else {
                fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast,
                        fragment.getResources().getString(
                                ResourceUtil.getResourceId(fragment.getMainActivity(), "error_1", "string")));
            }
        } else if (v.getId() == ResourceUtil.getResourceId(fragment.getMainActivity(), "btn_register2", "id")) {
            if (NetworkUtil.isNetworkAvailable(fragment.getMainActivity())) {
                // Only emptiness is checked here. RegisterTask takes the phone number from telEdit
                // again for this step.
                if (TextUtils.isEmpty(fragment.pwdEdit.getText().toString())) {
                    fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast, "请填写接收到的密码");
                } else {
                    fragment.step = 2;
                    fragment.actionListener = new RegisterTask(fragment);
                    fragment.actionListener.execute(ApiUrls.mobileRegUrl);

                    if (fragment.getMainActivity().getCurrentFocus() != null) {
                        fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getMainActivity().getCurrentFocus()
                                .getWindowToken(), 0);
                    }
                }
            } else {
                fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast,
                        fragment.getResources().getString(
                                ResourceUtil.getResourceId(fragment.getMainActivity(), "error_1", "string")));
            }
        } else if (v.getId() == ResourceUtil.getResourceId(fragment.getMainActivity(), "tv_info", "id")) {
            if (fragment.getMainActivity().getCurrentFocus() != null) {
                fragment.inputMethodManager.hideSoftInputFromWindow(
                        fragment.getMainActivity().getCurrentFocus().getWindowToken(), 0);
            }

            AppInfoDetailFragment carg = new AppInfoDetailFragment();
            Bundle bundle = new Bundle();
            // The agreement is opened by info id 15, and its title is passed in the bundle.
            bundle.putInt("infoid", 15);
            bundle.putString("title", "注册协议");
            carg.setArguments(bundle);
            fragment.getMainActivity().showFragment(carg);
        }
    }
}
