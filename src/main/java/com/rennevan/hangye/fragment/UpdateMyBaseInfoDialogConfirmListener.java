/*
 * Dialog button handler that dismisses the dialog and then asks the fragment to load its
 * categories.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class UpdateMyBaseInfoDialogConfirmListener implements
        DialogInterface.OnClickListener {

    UpdateMyBaseInfoDialogConfirmListener(UpdateMyBaseInfoFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        fragment.loadCategories();
    }

    final UpdateMyBaseInfoFragment fragment;
}
