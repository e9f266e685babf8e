/*
 * Click handler that makes the fragment run its loadData method on any click, whatever view was
 * tapped.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

final class UpdateMyAroundFragmentClickListener implements
        View.OnClickListener {

    UpdateMyAroundFragmentClickListener(UpdateMyAroundFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        fragment.loadData();
    }

    final UpdateMyAroundFragment fragment;
}
