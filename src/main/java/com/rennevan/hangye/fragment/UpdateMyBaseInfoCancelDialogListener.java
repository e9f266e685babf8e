/*
 * Cancel listener for a dialog. It hides the soft keyboard if a view holds focus, then pops the
 * fragment back stack, so cancelling the dialog also leaves the screen.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class UpdateMyBaseInfoCancelDialogListener implements
        DialogInterface.OnCancelListener {

    UpdateMyBaseInfoCancelDialogListener(UpdateMyBaseInfoFragment fragment) {
        this.fragment = fragment;
    }

    public final void onCancel(DialogInterface dialoginterface) {
        if(fragment.getHostActivity().getCurrentFocus() != null)
            fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getHostActivity().getCurrentFocus().getWindowToken(), 0);
        fragment.getHostActivity().getSupportFragmentManager().popBackStack();
    }

    final UpdateMyBaseInfoFragment fragment;
}
