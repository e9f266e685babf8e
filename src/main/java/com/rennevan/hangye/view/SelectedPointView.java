/*
 * Draws pointCount dots in a row that ends at the right edge, centred vertically, with the dot at
 * selectedIndex white and the rest gray; an index out of range leaves all of them gray. Only
 * setSelectedIndex and refresh request a redraw, so setPointCount and clear show after the next
 * one.
 */
package com.rennevan.hangye.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * banner下方的圆点指示，选中的点为白色
 */
public class SelectedPointView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int pointCount;
	private int selectedIndex;

	public SelectedPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setPointCount(int count) {
		pointCount = count;
	}

	public final void setSelectedIndex(int index) {
		selectedIndex = index;
		invalidate();
	}

	public final void clear() {
		pointCount = 0;
		selectedIndex = 0;
	}

	public final void refresh() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is a quarter of the height and each dot takes three radii, so a one-radius
		// gap follows every dot. A height of 20 gives radius 5, and four dots centre at width-55,
		// -40, -25 and -10.
		float radius = getHeight() / 4f;
		float step = radius * 3;
		float x = getWidth() - step * pointCount;
		for (int i = 0; i < pointCount; i++) {
			paint.setColor(i == selectedIndex ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x + step * i + radius, getHeight() / 2f, radius, paint);
		}
	}
}
