package com.rennevan.hangye.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * Detects a leftward swipe on a list row and marks that row as selected in the current tab's
 * adapter. Down and up coordinates are stored on the fragment. The listener always returns false,
 * so the list still handles the touch itself.
 */
final class SwipeDeleteTouchListener2 implements View.OnTouchListener {

	final MySupplyListFragment fragment;
	
	SwipeDeleteTouchListener2(MySupplyListFragment mySupplyListFragment) {
		fragment = mySupplyListFragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			fragment.touchStartX = event.getX();
			fragment.touchStartY = event.getY();

		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			double k = 0;
			fragment.touchEndX = event.getX();
			fragment.touchEndY = event.getY();

			int itemStart = ((ListView) view).pointToPosition((int) fragment.touchStartX, (int) fragment.touchStartY);
			int itemLast = ((ListView) view).pointToPosition((int) fragment.touchEndX, (int) fragment.touchEndY);

			// List position 0 is never selected; the adapter index set below is the list position
			// minus one.
			if (itemStart == 0 || itemLast == 0) {
				return false;
			} else {
				// 同一行内向左水平滑动超过50像素时选中该行
				k = (fragment.touchEndY - fragment.touchStartY) / (fragment.touchEndX - fragment.touchStartX);
				if (itemStart == itemLast && Math.abs(k) <= Math.tan(Math.PI / 8) && fragment.touchStartX - fragment.touchEndX >= 50) {
					if (fragment.currentTab == 0) {
						fragment.firstAdapter.setSelectedPosition(itemLast - 1);
					} else if (fragment.currentTab == 1) {
						fragment.secondAdapter.setSelectedPosition(itemLast - 1);
					}
				}
			}
		}
			return false;
	}

}
