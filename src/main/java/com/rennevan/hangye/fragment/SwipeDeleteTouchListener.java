/*
 * Detects a leftward swipe over one list row and marks that row selected in the current tab's
 * adapter. A touch down records the start point in the fragment and a touch up records the end
 * point; both are mapped to rows, and position 0 is treated as the header.
 */
package com.rennevan.hangye.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

final class SwipeDeleteTouchListener implements View.OnTouchListener {
	final MyOrderListFragment fragment;
	SwipeDeleteTouchListener(MyOrderListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			fragment.startX = event.getX();
			fragment.startY = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			fragment.lastX = event.getX();
			fragment.lastY = event.getY();
			
			int startItem = ((ListView) view).pointToPosition((int) fragment.startX, (int) fragment.startY);
			int endItem = ((ListView) view).pointToPosition((int) fragment.lastX, (int) fragment.lastY);
			// 起始点或结束点在头部时不处理
			if (startItem == 0
					|| endItem == 0) {
				return false;
			}
			
			// Example: start (300, 400) and end (200, 430) give k = 30 / -100 = -0.3. |k| is below
			// tan 22.5°, about 0.414, the same row was hit and the swipe goes 100 px left, so row
			// startItem - 1 is selected, the 1 being the header. With no horizontal movement the
			// 50 px check fails.
			double k = (fragment.lastY - fragment.startY) / (fragment.lastX - fragment.startX);
			if (startItem == endItem && Math.abs(k) <= Math.tan(22.5 * Math.PI / 180)
					&& (fragment.startX - fragment.lastX)>=50) {
				if (fragment.currentTab == 0) {
					fragment.orderAdapter.setSelectedPosition(startItem-1);
				} else if (fragment.currentTab == 1) {
					fragment.goodsAdapter.setSelectedPosition(startItem-1);
				}
			}
		}
		
		// 继续上下滚动
		return false;
	}
}
