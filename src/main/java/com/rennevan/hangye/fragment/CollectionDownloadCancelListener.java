/*
 * Cancels the fragment's pending delete task when the dialog this listener is attached to is
 * cancelled. The task lives in the fragment's pageCallback, which the delete listeners also write.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

/**
 * Class CollectionDownloadCancelListener.
 */
final class CollectionDownloadCancelListener implements DialogInterface.OnCancelListener {

    /**
     * The fragment.
     */
    final MyCollectionListFragment fragment;

    /**
     * CollectionDownloadCancelListener 构造方法
     */
    CollectionDownloadCancelListener(final MyCollectionListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // The reference is cleared only when a cancel is actually issued, so a task that was
        // already cancelled stays in pageCallback.
        if ((fragment.pageCallback != null)
                && !fragment.pageCallback.isCancelled()) {
            fragment.pageCallback.cancel(true);
            fragment.pageCallback = null;
        }
    }

}
