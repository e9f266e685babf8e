/*
 * Dialog button handler that leaves the edit screen. It dismisses the dialog, hides the soft
 * keyboard when a view has focus, and pops the back stack.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class UpdateMyBaseInfoExitConfirmListener implements
        DialogInterface.OnClickListener {

    UpdateMyBaseInfoExitConfirmListener(UpdateMyBaseInfoFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        // getCurrentFocus can be null when no view is focused, and its window token is needed to
        // hide the keyboard.
        if(fragment.getHostActivity().getCurrentFocus() != null)
            fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getHostActivity().getCurrentFocus().getWindowToken(), 0);
        fragment.getHostActivity().getSupportFragmentManager().popBackStack();
    }

    final UpdateMyBaseInfoFragment fragment;
}
