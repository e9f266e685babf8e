/*
 * Turns a mostly horizontal leftward swipe that starts and ends on the same list row into a row
 * selection on the current tab's adapter; CollectionItemClickListener later clears that selection
 * on tap. ACTION_DOWN stores the start point in the fragment, and ACTION_UP compares it with the
 * end point. The listener returns false for every event, so the list still handles each one.
 */
package com.rennevan.hangye.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

final class CollectionSwipeTouchListener implements View.OnTouchListener {

    final MyCollectionListFragment fragment;

    /**
     * CollectionSwipeTouchListener 构造方法
     */
    CollectionSwipeTouchListener(final MyCollectionListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.touchStartX = event.getX();
            fragment.touchStartY = event.getY();
        }
        if(event.getAction() == MotionEvent.ACTION_UP) {
            fragment.touchLastX = event.getX();
            fragment.touchLastY = event.getY();

            // 获取触摸起始点坐标位置
            int startPotision = ((ListView) v).pointToPosition(
                    (int) fragment.touchStartX,
                    (int) fragment.touchStartY);
            // 获取触摸结束点坐标位置
            int lastPotision = ((ListView) v).pointToPosition(
                    (int) fragment.touchLastX,
                    (int) fragment.touchLastY);
            // 边界条件
            if (startPotision == 0 || lastPotision == 0) {
                // A touch on list position 0 at either end is ignored. List position p maps to
                // adapter index p - 1.
                return false;
            }
            // The slope comes from floating-point division, so a move with no horizontal change
            // gives an infinite or NaN slope, which fails the angle test instead of throwing.
            double slope = (fragment.touchLastY - fragment.touchStartY) / (fragment.touchLastX - fragment.touchStartX);

            // 是否满足水平滑动条件
            if (startPotision == lastPotision
                    && Math.abs(slope) <= Math.tan(Math.PI / 8)
                    && fragment.touchStartX - fragment.touchLastX >= 50) {
                // An accepted swipe stays within 22.5 degrees of horizontal (tan(pi/8) is about
                // 0.414) and moves at least 50 pixels to the left. For example, from (300, 200) to
                // (200, 230) the slope is 30 / -100 = -0.3 and the leftward travel is 100, so row
                // p selects adapter index p - 1.
                if(fragment.selectedTab == 0) {
                    fragment.tab0Adapter.setSelectedIndex(startPotision - 1);
                } else if(fragment.selectedTab == 1) {
                    fragment.tab1Adapter.setSelectedIndex(startPotision - 1);
                } else if(fragment.selectedTab == 2) {
                    fragment.tab2Adapter.setSelectedIndex(startPotision - 1);
                } else if(fragment.selectedTab == 3) {
                    fragment.tab3Adapter.setSelectedIndex(startPotision - 1);
                }
            }
            // 永远不会拦截touch事件
            return false;
        }
        return false;
    }
}
