/*
 * Keeps the search box's clear button in step with its text, showing it while any character is
 * present and hiding it when the text becomes empty, including after ClearTextListener empties it.
 */
package com.rennevan.hangye.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher2 implements TextWatcher {
    final SupplyIndexFragment fragment;

    SearchTextWatcher2(SupplyIndexFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s,
	    int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s,
	    int start, int before, int count) {
	if (s.length() > 0)
	    this.fragment.searchClose.setVisibility(View.VISIBLE);
	else
	    this.fragment.searchClose.setVisibility(View.GONE);
    }
}
