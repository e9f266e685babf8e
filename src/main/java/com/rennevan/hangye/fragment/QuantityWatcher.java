/*
 * Recomputes the total price on the add-need-order screen each time the quantity text changes. The
 * fragment's isEnabled flag acts as a one-shot skip: while it is set, a change only clears it.
 * Otherwise the total becomes price times quantity, or "0" for blank, zero or unparsable input.
 */
package com.rennevan.hangye.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.rennevan.hangye.util.ResourceUtil;

final class QuantityWatcher implements TextWatcher {
	final AddNeedOrderFragment fragment;
	
	QuantityWatcher(AddNeedOrderFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void afterTextChanged(Editable editable){}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after){ }

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// When set, exactly one change is ignored, and clearing the flag here lets the next change
		// be handled.
		if (fragment.isEnabled) {
			fragment.isEnabled = !fragment.isEnabled;
		} else {
			try {
				if (fragment.numEdit.getText().toString().trim().length() == 0) {
					fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast, "请填写数量");
					AddNeedOrderFragment.updateTotalPrice(fragment, "0");
				} else if (Integer.parseInt(fragment.numEdit.getText().toString().trim()) == 0) {
					fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast, "购买数量至少为1");
					AddNeedOrderFragment.updateTotalPrice(fragment, "0");
				}else{
					// The order price is multiplied by the typed quantity, so price 5 with
					// quantity 3 gives 15, passed on as text.
					AddNeedOrderFragment.updateTotalPrice(fragment, (fragment.orderInfo.getPrice() * Integer
							.valueOf(s.toString().trim())) + "");
				}
			} catch (NumberFormatException e) {
				// Text that Integer cannot parse, such as a value beyond int range, sets the total
				// to "0".
				AddNeedOrderFragment.updateTotalPrice(fragment, "0");
			}
		}
	}

}
