/*
 * Retry button handler that starts a load of type 4, which SupplyIndexHandler handles like an
 * initial load by hiding the loading view and showing the list.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

final class RetryClickListener8 implements View.OnClickListener {
    final SupplyIndexFragment fragment;

    RetryClickListener8(SupplyIndexFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
	this.fragment.loadState.setLoadType(4);
	this.fragment.startLoading();
    }
}
