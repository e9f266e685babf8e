/*
 * A full-size Gallery inside a frame that moves to the next page every five seconds while attached
 * to a window, wrapping from the last page to the first. The adapter, selection and listener
 * methods just forward to the Gallery.
 */
package com.rennevan.hangye.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * 可左右滑动的图片页，每隔几秒自动翻到下一页
 */
public class FlingPageView extends FrameLayout {
	private static final long TICK_INTERVAL = 5000;
	final Gallery contentView;
	private final FlingTickRunnable ticker;

	public FlingPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		contentView = new Gallery(context);
		contentView.setSpacing(0);
		// No spacing and full opacity, so neighbouring pages butt up against each other and are
		// not dimmed.
		contentView.setUnselectedAlpha(1f);
		addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ticker = new FlingTickRunnable(this, TICK_INTERVAL);
	}

	public final SpinnerAdapter getAdapter() {
		return contentView.getAdapter();
	}

	public final void setAdapter(SpinnerAdapter adapter) {
		contentView.setAdapter(adapter);
	}

	public final void setSelection(int position) {
		contentView.setSelection(position);
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		contentView.setOnItemClickListener(listener);
	}

	public final void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		contentView.setOnItemSelectedListener(listener);
	}

	/** 翻到下一页，最后一页之后回到第一页 */
	final void tick() {
		int count = contentView.getCount();
		if (count > 1) {
			// With no selection the position is -1, so the next page is 0; with 3 pages, page 2
			// goes to (2+1)%3 = 0. The true flag animates the move, and a count of one page or
			// none does nothing.
			contentView.setSelection((contentView.getSelectedItemPosition() + 1) % count, true);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Scheduled on each attach and removed from the same view on detach, so the ticker stops
		// while the view is detached.
		contentView.postDelayed(ticker, TICK_INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		contentView.removeCallbacks(ticker);
		super.onDetachedFromWindow();
	}
}
