/*
 * Runs when the registration progress dialog is cancelled. It stops the running RegisterTask and
 * drops the fragment's reference to it, leaving the user on the registration form.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

/**
 * 关闭对话框监听类
 */
final class RegisterCancelListener implements DialogInterface.OnCancelListener {
    /** 该监听器所属的Fragment */
    private final RegisterFragment fragment;

    /**
     * 构造函数
     * @param fragment RegisterFragment Fragment
     */
    RegisterCancelListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (fragment.actionListener != null && !fragment.actionListener.isCancelled()) {
            // 取消AsyncTask
            fragment.actionListener.cancel(true);
            // An AsyncTask can run only once, so clearing the reference leaves the next button
            // press to create a fresh task.
            fragment.actionListener = null;
        }
    }
}
