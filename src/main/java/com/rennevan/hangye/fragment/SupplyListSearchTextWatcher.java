/*
 * Shows the search box's clear icon while the text is non-empty and removes it from the layout
 * (GONE) once the text is emptied; the before and after callbacks do nothing.
 */
package com.rennevan.hangye.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SupplyListSearchTextWatcher implements TextWatcher{
	final SupplyListFragment fragment;
	
	SupplyListSearchTextWatcher(SupplyListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if(s.length()>0){
			fragment.searchCloseIcon.setVisibility(View.VISIBLE);
		}else{
			fragment.searchCloseIcon.setVisibility(View.GONE);
		}
		
	}
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	@Override
	public final void afterTextChanged(Editable s) {}
}
