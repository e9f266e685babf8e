/*
 * Clear-button handler for SupplyIndexFragment's search box that empties the input and hides the
 * searchClose view.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

final class ClearTextListener implements View.OnClickListener {
    final SupplyIndexFragment fragment;

    ClearTextListener(SupplyIndexFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
	this.fragment.searchInput.setText("");
	this.fragment.searchClose.setVisibility(View.GONE);
    }
}
