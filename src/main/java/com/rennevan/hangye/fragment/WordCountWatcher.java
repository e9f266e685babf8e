/*
 * Keeps WriteShareFragment's count label and number in step with the share text on every change,
 * against a 140-character limit. The other two callbacks do nothing.
 */
package com.rennevan.hangye.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextSwitcher;

final class WordCountWatcher implements TextWatcher {
	final WriteShareFragment fragment;

	WordCountWatcher(WriteShareFragment host){
		super();
		fragment = host;
	}

	@Override
	public final void afterTextChanged(Editable editable){
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k){
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j, int k){
		// The limit test uses the trimmed length, but the number shown uses the raw length. For
		// example, 138 characters plus 4 trailing spaces pass the test, yet show 140 - 142 = -2.
		if(charsequence.toString().trim().length() > 140){
			fragment.countHint.setText("\u8d85\u51fa");
			TextSwitcher textview = fragment.infoSwitcher;
			StringBuilder stringbuilder = (new StringBuilder("  ")).append(charsequence.length() - 140).append("  ");
			textview.setText(stringbuilder.toString());
		}else{
			fragment.countHint.setText("\u8fd8\u5269");
			TextSwitcher textview1 = fragment.infoSwitcher;
			StringBuilder stringbuilder1 = (new StringBuilder("  ")).append(140 - charsequence.length()).append("  ");
			textview1.setText(stringbuilder1.toString());
		}
	}
}
