/*
 * Handles the back button of the search results list. It marks the fragment's result bundle with
 * isResult true and resultCode 2, then pops the back stack.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

/**
 * “返回”按钮监听器
 */
final class SearchNewsBackClickListener implements View.OnClickListener {
    /** 该监听器所属的Fragment */
    private final SearchNewsListFragment fragment;

    /**
     * 构造函数
     * @param fragment SearchNewsListFragment Fragment
     */
    SearchNewsBackClickListener(SearchNewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // 设置返回结果
        fragment.getResultBundle().putBoolean("isResult", true);
        // The result bundle is filled before the pop, and 2 is the code this back action reports.
        fragment.getResultBundle().putInt("resultCode", 2);

        // 返回按钮
        fragment.getMainActivity().getSupportFragmentManager().popBackStack();
    }
}
