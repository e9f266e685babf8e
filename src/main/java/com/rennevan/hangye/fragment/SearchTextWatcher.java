/*
 * Shows the clear-search button while the search text is non-empty and hides it once the text is
 * emptied; the other two callbacks do nothing.
 */
package com.rennevan.hangye.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索框文字改变的匿名内部类
 */
final class SearchTextWatcher implements TextWatcher {
	final NewsIndexFragment fragment;
	
	SearchTextWatcher(NewsIndexFragment fragmentParam) {
		fragment = fragmentParam;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Checking the new length on every change covers typing, deletion and pasting alike.
		if (s.length() > 0) {
			fragment.searchClose.setVisibility(View.VISIBLE);
		} else {
			fragment.searchClose.setVisibility(View.GONE);
		}
	}
}
