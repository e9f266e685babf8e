/*
 * Handles the top-left back button of the OAuth share screen. If a view has focus it hides the
 * soft keyboard, then it pops the fragment back stack to return to the previous screen.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

import com.rennevan.hangye.util.ResourceUtil;

/**
 * 左侧按钮监听类
 */
final class OauthShareBackClickListener implements View.OnClickListener {
    /** 该监听器所属的Fragment */
    private final OauthShareFragment fragment;

    /**
     * 构造函数
     * @param fragment OauthShareFragment Fragment
     */
    OauthShareBackClickListener(OauthShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The id is resolved by name at runtime, so only a view whose id resolves to "btn_left"
        // triggers the back action; other clicks do nothing.
        if (v.getId() == ResourceUtil.getResourceId(fragment.getMainActivity(), "btn_left", "id")) {
            // getCurrentFocus() is null when no view has focus, and the check keeps the window
            // token from being read off null.
            if (fragment.getMainActivity().getCurrentFocus() != null) {
                fragment.inputMethodManager.hideSoftInputFromWindow(
                        fragment.getMainActivity().getCurrentFocus().getWindowToken(), 0);
            }
            fragment.getMainActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
