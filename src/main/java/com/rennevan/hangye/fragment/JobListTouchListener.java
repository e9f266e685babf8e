/*
 * Stores touch-down and touch-up points on the job ListView in the fragment and, on release, marks
 * a row selected after a short leftward swipe on that row.
 */
package com.rennevan.hangye.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

final class JobListTouchListener implements View.OnTouchListener {
	final MyJobListFragment fragment;

	JobListTouchListener(MyJobListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			fragment.downX = event.getX();
			fragment.downY = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			fragment.moveX = event.getX();
			fragment.moveY = event.getY();
			ListView listView = ((ListView) view);
			int downPosition = listView.pointToPosition((int) fragment.downX, (int) fragment.downY);
			int up = listView.pointToPosition((int) fragment.moveX, (int) fragment.moveY);
			// Position 0 at either end is ignored, and the selection uses downPosition - 1, so
			// list row 1 becomes adapter position 0.
			if (downPosition == 0 || up == 0) return false;
			// For example, down at (300,100) and up at (200,130) give a ratio of -0.3. That is
			// within tan 22.5° ≈ 0.414, and the finger moved 100 px left, so the row is selected.
			double moveRatio = (fragment.moveY - fragment.downY) / (fragment.moveX - fragment.downX);
			// a mostly horizontal swipe to the left on one row selects that row
			if (downPosition == up && Math.abs(moveRatio) <= Math.tan(22.5 * Math.PI / 180)
					&& fragment.downX - fragment.moveX >= 50) {
				fragment.adapter.setSelectedPosition(downPosition - 1);
			}
		}
		return false;
	}
	
}
