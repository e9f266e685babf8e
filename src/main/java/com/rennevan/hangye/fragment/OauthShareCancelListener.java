/*
 * Runs when the login progress dialog is cancelled. It stops any running token task, clears the
 * fragment's reference to it through clearTokenTask, and leaves the OAuth screen by popping the
 * back stack.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

/**
 * 关闭对话框监听类
 */
final class OauthShareCancelListener implements DialogInterface.OnCancelListener {
    /** 该监听器所属的Fragment */
    private final OauthShareFragment fragment;

    OauthShareCancelListener(OauthShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Only a task that is still live is cancelled, with interruption. The pop below happens
        // whether or not a task was running.
        if (fragment.tokenTask != null && !fragment.tokenTask.isCancelled()) {
            // 取消AsyncTask
            fragment.tokenTask.cancel(true);
            OauthShareFragment.clearTokenTask(fragment);
        }
        fragment.getMainActivity().getSupportFragmentManager().popBackStack();
    }
}
