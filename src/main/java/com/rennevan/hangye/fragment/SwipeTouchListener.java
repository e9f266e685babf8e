/*
 * Detects a left swipe on the message list by comparing the down and up points stored on the
 * fragment, then marks that row as swiped in the adapter. It returns false so the list still
 * handles every touch itself.
 */
package com.rennevan.hangye.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

final class SwipeTouchListener implements View.OnTouchListener{
	final MyMessageListFragment fragment;
	
	SwipeTouchListener(MyMessageListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			fragment.downX=event.getX();
			fragment.downY=event.getY();
		}
		if(event.getAction()==MotionEvent.ACTION_UP){
			fragment.moveX=event.getX();
			fragment.moveY=event.getY();
			int startPosition=((ListView)v).pointToPosition((int)fragment.downX,(int)fragment.downY);
			int endPosition=((ListView)v).pointToPosition((int)fragment.moveX,(int)fragment.moveY);
			if(startPosition!=0&&endPosition!=0){
					double slope=(fragment.moveY-fragment.downY)/(fragment.moveX-fragment.downX);
					// A swipe needs the same row at both ends, other than row 0, and a slope
					// within tan(π/8) ≈ 0.414 of horizontal. It must also move at least 50 px
					// leftward. For example, dx -80 and dy 20 give slope 0.25, which counts.
					// Subtracting 1 removes the leading row offset.
					if(startPosition==endPosition&&Math.abs(slope)<=Math.tan(Math.PI/8)&&fragment.downX-fragment.moveX>=50){
						fragment.adapter.setSwipePosition(startPosition-1);
					}
			}
				
		}
		return false;
	}

}
