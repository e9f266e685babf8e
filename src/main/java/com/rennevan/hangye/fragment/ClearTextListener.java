package com.rennevan.hangye.fragment;

import android.view.View;

final class ClearTextListener implements View.OnClickListener {
    final SupplyIndexFragment fragment;

    ClearTextListener(SupplyIndexFragment paramSupplyIndexFragment) {
	this.fragment = paramSupplyIndexFragment;
    }

    @Override
    public final void onClick(View paramView) {
	this.fragment.searchInput.setText("");
	this.fragment.searchClose.setVisibility(View.GONE);
    }
}
