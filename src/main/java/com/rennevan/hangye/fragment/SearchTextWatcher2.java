package com.rennevan.hangye.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher2 implements TextWatcher {
    final SupplyIndexFragment fragment;

    SearchTextWatcher2(SupplyIndexFragment paramSupplyIndexFragment) {
	this.fragment = paramSupplyIndexFragment;
    }

    @Override
    public final void afterTextChanged(Editable paramEditable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence,
	    int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public final void onTextChanged(CharSequence paramCharSequence,
	    int paramInt1, int paramInt2, int paramInt3) {
	if (paramCharSequence.length() > 0)
	    this.fragment.searchClose.setVisibility(View.VISIBLE);
	else
	    this.fragment.searchClose.setVisibility(View.GONE);
    }
}
