/*
 * Forwards a tap on a pager image to the activity, which toggles its overlay; it keeps no state of
 * its own.
 */
package com.rennevan.hangye.activity;

import com.rennevan.hangye.adapter.PicDetailTapCallback;

final class ShowPicsRefreshBridge implements PicDetailTapCallback {
    final ShowPicsActivity activity;

    ShowPicsRefreshBridge(ShowPicsActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onTap() {
        activity.toggleOverlay();
	}
}
