/*
 * A ListView that records the headers and footers added to it. This lets PullRefreshListView's
 * hint container sit first yet stay out of the header count, and lets all footers be removed in
 * one call. Item click, long-click and selection listeners are wrapped with this list, and scroll
 * listeners are attached one message later.
 */
package com.rennevan.hangye.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新容器中的列表。第一个头部是下拉提示的容器，不计入getHeaderViewsCount()；
 * 点击位置扣除全部头部后交给监听器
 */
public class PullListView extends ListView {
	/**
	 * Headers in the order they were added, except the pull header, which is inserted at index 0
	 * whenever it is set.
	 */
	final List<View> headerViews = new ArrayList<View>();
	private final List<View> footerViews = new ArrayList<View>();
	private View pullHeader;
	private ListAdapter listAdapter;

	public PullListView(Context context) {
		super(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 放入下拉提示，作为第一个头部 */
	final void setPullHeader(View header) {
		pullHeader = header;
		headerViews.add(0, header);
		// Not selectable and carries no data, so it never reacts to taps or selection.
		super.addHeaderView(header, null, false);
	}

	@Override
	public void addHeaderView(View v) {
		headerViews.add(v);
		super.addHeaderView(v);
	}

	@Override
	public boolean removeHeaderView(View v) {
		headerViews.remove(v);
		return super.removeHeaderView(v);
	}

	/** 头部数，不含下拉提示 */
	@Override
	public int getHeaderViewsCount() {
		// A pull header plus two added headers gives 2.
		return headerViews.size() - (pullHeader == null ? 0 : 1);
	}

	/** 滚动监听在下一次消息循环才接上：设置时不立即回调（页面的分页状态那时还没建立） */
	@Override
	public void setOnScrollListener(final OnScrollListener listener) {
		// Every call, null included, takes effect only when the post runs, so no scroll callback
		// fires during the current message. Posts run in order, so the last call still wins.
		post(new Runnable() {
			public void run() {
				PullListView.super.setOnScrollListener(listener);
			}
		});
	}

	@Override
	public void addFooterView(View v) {
		footerViews.add(v);
		super.addFooterView(v);
	}

	/** 移除已添加的底部提示 */
	public final void prepareFooter() {
		// Only footers added through the one-argument addFooterView are tracked; footers added
		// with the three-argument overload stay.
		for (View footer : footerViews) {
			super.removeFooterView(footer);
		}
		footerViews.clear();
	}

	public final void resetFooter() {
		prepareFooter();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// ListView wraps the adapter when headers or footers exist, so getAdapter may return the
		// wrapper; the raw adapter is kept here.
		listAdapter = adapter;
		super.setAdapter(adapter);
	}

	/** 数据的adapter（不含头部与底部） */
	public final ListAdapter getListAdapter() {
		return listAdapter;
	}

	public final ListAdapter getWrappedAdapter() {
		return listAdapter;
	}

	public final ListAdapter getInnerAdapter() {
		return listAdapter;
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// A null listener is passed through unwrapped, so the listener can be cleared; the two
		// methods below do the same.
		super.setOnItemClickListener(listener == null ? null : new HeaderOffsetItemClickListener(this, listener));
	}

	@Override
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		super.setOnItemLongClickListener(listener == null ? null : new HeaderOffsetItemLongClickListener(this, listener));
	}

	@Override
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		super.setOnItemSelectedListener(listener == null ? null : new HeaderOffsetItemSelectedListener(this, listener));
	}
}
