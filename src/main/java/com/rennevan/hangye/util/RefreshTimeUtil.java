package com.rennevan.hangye.util;

import java.util.HashSet;
import java.util.Set;

/**
 * 记录正在下拉刷新的列表（按列表的key），避免同一列表重复刷新
 */
public final class RefreshTimeUtil {
	private static final Set<String> refreshing = new HashSet<String>();

	/**
	 * 标记开始刷新
	 * @return 该列表此前没有在刷新时返回true
	 */
	public static synchronized boolean start(String key) {
		return refreshing.add(key);
	}

	/** 刷新结束或失败后清除标记 */
	public static synchronized void reset(String key) {
		refreshing.remove(key);
	}
}
