/*
 * Handles the two toolbar buttons of MyProdcutListFragment by comparing the clicked view's id with
 * ids resolved by name. btn_left pops the host activity's fragment back stack, and btn_right opens
 * a new EditMyProductFragment through addFragment.
 */
package com.rennevan.hangye.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.rennevan.hangye.util.ResourceUtil;

final class ToolbarClickListener implements View.OnClickListener {
	final MyProdcutListFragment fragment;

	ToolbarClickListener(MyProdcutListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == ResourceUtil.getResId(fragment.getHostActivity(),
				"btn_left", "id")) { // 返回
			fragment.getHostActivity().getSupportFragmentManager()
					.popBackStack();
		} else if (view.getId() == ResourceUtil.getResId(
				fragment.getHostActivity(), "btn_right", "id")) { // 新增产品
			fragment.getHostActivity().addFragment((Fragment) new EditMyProductFragment());
		}
	}
}
