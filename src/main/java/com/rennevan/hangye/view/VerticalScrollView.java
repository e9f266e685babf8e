/*
 * Scrolls vertically, but takes over a touch stream only when the drag is at least as vertical as
 * it is horizontal, which leaves more sideways gestures to the child views.
 */
package com.rennevan.hangye.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView
{

    private GestureDetector gestureDetector;

    public VerticalScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        gestureDetector = new GestureDetector(new VerticalScrollGestureListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionevent)
    {
        // Because && short-circuits, the detector sees only the events that the ScrollView would
        // already intercept.
        return super.onInterceptTouchEvent(motionevent)
                && gestureDetector.onTouchEvent(motionevent);
    }
}
