package com.rennevan.hangye.view;

import android.view.MotionEvent;

// Reports scrolls whose vertical movement is at least the horizontal one
final class VerticalScrollGestureListener extends android.view.GestureDetector.SimpleOnGestureListener
{

    final VerticalScrollView scrollView;

    VerticalScrollGestureListener(VerticalScrollView view)
    {
        scrollView = view;
    }

    public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        return Math.abs(f1) >= Math.abs(f);
    }
}
