/*
 * Stops an in-flight request when the shop detail progress dialog is cancelled, picking the
 * fragment field from selectedIndex: 1 (set by FavoriteTask) stops dataLoader, 2 (set by
 * MessageSubmitTask) stops pageListener, and any other value does nothing.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class ShopDetailCancelListener implements DialogInterface.OnCancelListener {
    final ShopDetailFragment fragment;

    ShopDetailCancelListener(ShopDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (fragment.selectedIndex == 1) {
            if (fragment.dataLoader != null && !fragment.dataLoader.isCancelled()) {
                fragment.dataLoader.cancel(true);
                fragment.dataLoader = null;
            }
        } else if (fragment.selectedIndex == 2) {
            if (fragment.pageListener != null && !fragment.pageListener.isCancelled()) {
                fragment.pageListener.cancel(true);
                fragment.pageListener = null;
            }
        }
    }
}
