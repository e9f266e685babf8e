/*
 * Keeps one weakly held pull-to-refresh list per string key, so code that holds only the key, such
 * as a failed load, can end that list's refresh. Registering a key again replaces the earlier
 * list.
 */
package com.rennevan.hangye.util;

import com.rennevan.hangye.view.PullRefreshListView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 按列表的key找到下拉刷新列表，加载失败时结束它的刷新状态
 */
public final class RefreshTimeUtil {
	private static final Map<String, WeakReference<PullRefreshListView>> lists = new HashMap<String, WeakReference<PullRefreshListView>>();

	/** 记录设置了刷新监听的列表 */
	public static synchronized void register(String key, PullRefreshListView view) {
		lists.put(key, new WeakReference<PullRefreshListView>(view));
	}

	/** 结束key对应列表的刷新 */
	public static synchronized void reset(String key) {
		WeakReference<PullRefreshListView> view = lists.get(key);
		// An unknown key or a list that has already been collected is ignored.
		if (view != null && view.get() != null) {
			view.get().onRefreshComplete();
		}
	}
}
