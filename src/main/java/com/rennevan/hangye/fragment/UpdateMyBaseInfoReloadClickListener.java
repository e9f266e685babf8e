/*
 * Click handler for a reload control that calls showLoading on the fragment, whatever view was
 * clicked.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

final class UpdateMyBaseInfoReloadClickListener implements
        View.OnClickListener {

    UpdateMyBaseInfoReloadClickListener(UpdateMyBaseInfoFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        fragment.showLoading();
    }

    final UpdateMyBaseInfoFragment fragment;
}
