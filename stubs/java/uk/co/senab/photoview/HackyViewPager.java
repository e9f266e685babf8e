/*
 * Stand-in for HackyViewPager, the sample code that ships beside Chris Banes' PhotoView
 * (uk.co.senab.photoview.sample.HackyViewPager, Apache License 2.0). It is not part of the
 * PhotoView library, so it is kept here: a support-library ViewPager that ignores the
 * IllegalArgumentException a pinch-zoomed PhotoView can make ViewPager throw.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
