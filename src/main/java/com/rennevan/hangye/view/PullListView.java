package com.rennevan.hangye.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新容器中的列表。点击位置扣除头部后交给监听器；底部的"加载更多"提示作为列表末尾的项显示，
 * 不计入getFooterViewsCount()
 */
public class PullListView extends ListView {
	final List<View> headerViews = new ArrayList<View>();
	private final List<View> footerViews = new ArrayList<View>();
	private ListAdapter listAdapter;
	private FooterAdapter footerAdapter;

	public PullListView(Context context) {
		super(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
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

	@Override
	public void addFooterView(View v) {
		footerViews.add(v);
		if (footerAdapter != null) {
			footerAdapter.notifyDataSetChanged();
		}
	}

	/** 移除已添加的底部提示 */
	public final void prepareFooter() {
		footerViews.clear();
		if (footerAdapter != null) {
			footerAdapter.notifyDataSetChanged();
		}
	}

	public final void resetFooter() {
		prepareFooter();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		listAdapter = adapter;
		footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
		super.setAdapter(footerAdapter);
	}

	/** 数据的adapter（不含底部提示） */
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

	/** 数据项之后接底部提示 */
	private final class FooterAdapter extends BaseAdapter {
		private final ListAdapter adapter;

		FooterAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		public int getCount() {
			return adapter.getCount() + footerViews.size();
		}

		public Object getItem(int position) {
			return position < adapter.getCount() ? adapter.getItem(position) : null;
		}

		public long getItemId(int position) {
			return position < adapter.getCount() ? adapter.getItemId(position) : -1;
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return position < adapter.getCount() ? adapter.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
		}

		@Override
		public boolean isEnabled(int position) {
			return position < adapter.getCount() && adapter.isEnabled(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < adapter.getCount()) {
				return adapter.getView(position, convertView, parent);
			}
			return footerViews.get(position - adapter.getCount());
		}
	}
}
