/*
 * Handles the retry button by asking the activity to show its loading state again, holding only
 * the activity.
 */
package com.rennevan.hangye.activity;

import android.view.View;

final class ShowPicsRetryListener implements View.OnClickListener {
    final ShowPicsActivity activity;

    ShowPicsRetryListener(ShowPicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showLoading();
    }
}
