/*
 * Retries one tab by setting its PageState to 4 before startLoading; ShopDetailLoadRunnable's
 * cache-first path needs state 0 and its next-page path state 3, so neither applies.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

import com.rennevan.hangye.entity.PageState;

final class ShopDetailRetryListener implements View.OnClickListener {
    private final int index;
    final ShopDetailFragment fragment;

    ShopDetailRetryListener(ShopDetailFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        ((PageState) fragment.tabStates.get(this.index)).setState(4);
        fragment.startLoading(this.index);
    }
}
