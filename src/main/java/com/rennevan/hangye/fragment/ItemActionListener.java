/*
 * Handles the supply list adapter's callbacks. Selecting an item does nothing. A selected value is
 * treated as a phone number: empty values and values that fail ResourceUtil.isPhoneNumber only
 * raise a toast, and valid ones show a dialing toast before CallUtil.call.
 */
package com.rennevan.hangye.fragment;

import android.text.TextUtils;

import com.rennevan.hangye.adapter.SupplyListener;
import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.util.CallUtil;
import com.rennevan.hangye.util.ResourceUtil;

final class ItemActionListener implements SupplyListener {

	final SupplyListFragment fragment;

	ItemActionListener(SupplyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemSelected(ListItem newValue) {
	}

	@Override
	public final void onValueSelected(String newValue) {
		if (!TextUtils.isEmpty(newValue)) {
			if (!ResourceUtil.isPhoneNumber(newValue)) {
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast,
						"手机号格式不正确");
				// The early return keeps a badly formatted number from ever reaching
				// CallUtil.call.
				return;
			}
			fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast,
					"正在拨打电话...");
			CallUtil.call(fragment.getHostActivity(), newValue);
		} else {
			fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast,
					"电话号码无效");
		}
	}

}
