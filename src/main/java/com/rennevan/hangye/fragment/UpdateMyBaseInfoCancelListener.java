/*
 * Cancel listener that stops the fragment's running save task with interruption allowed and clears
 * the reference. A later save click then creates a fresh task, and a cancel with no live task does
 * nothing.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class UpdateMyBaseInfoCancelListener implements
        DialogInterface.OnCancelListener {

    UpdateMyBaseInfoCancelListener(UpdateMyBaseInfoFragment fragment) {
        this.fragment = fragment;
    }

    public final void onCancel(DialogInterface dialoginterface) {
        if(fragment.resultListener != null && !fragment.resultListener.isCancelled())
        {
            fragment.resultListener.cancel(true);
            fragment.resultListener = null;
        }
    }

    final UpdateMyBaseInfoFragment fragment;
}
