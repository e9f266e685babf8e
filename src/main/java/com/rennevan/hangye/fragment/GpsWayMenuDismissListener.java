/*
 * Deselects the travel-mode button when its menu closes.
 */
package com.rennevan.hangye.fragment;

import android.widget.PopupWindow;

/**
 * 导航方式菜单收起时，导航方式按钮恢复未选中
 */
final class GpsWayMenuDismissListener implements PopupWindow.OnDismissListener {
	final GpsMapFragment fragment;

	GpsWayMenuDismissListener(GpsMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDismiss() {
		fragment.rightButton.setSelected(false);
	}
}
