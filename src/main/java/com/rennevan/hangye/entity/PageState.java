/*
 * Holds the mutable state of one paged list: a key, a refresh time, a load mode, the current page,
 * the page count, the total count, the last visible index, a loading flag and a request URL. Each
 * field can be reached through several accessor names that all read or write the same variable, so
 * a value set under one name is returned under every other name. Only the two constructors set
 * initial values, and nothing here checks ranges or links one field to another.
 */
package com.rennevan.hangye.entity;

/**
 * 分页列表的加载状态。加载方式：0=首次加载（先读缓存），1=已读缓存，2=下拉刷新，3=加载更多，4=重试
 */
public class PageState {
	/**
	 * Fixed at 10. getPageSize returns it and no setter changes it.
	 */
	private static final int PAGE_SIZE = 10;
	private String key;
	private String refreshTime;
	/**
	 * The getters and setters named for state, load mode, load type, action, fetch type and
	 * refresh type all share this one field.
	 */
	private int loadState;
	/**
	 * Shared by the page, page index and current page accessors, and also by getLoaded, so
	 * getLoaded gives a page number, not an item count.
	 */
	private int currentPage;
	private int pageCount;
	private int totalCount;
	private int lastVisible;
	private boolean loading;
	private String url;

	public PageState() {
		// A new instance gets key "item_0" and refresh time "0". Its numeric fields start at 0,
		// its loading flag at false and its URL at null.
		this("item_0", "0");
	}

	public PageState(String key, String refreshTime) {
		this.key = key;
		this.refreshTime = refreshTime;
	}

	public final String getKey() {
		return key;
	}

	public final String getName() {
		return key;
	}

	public final int getPageSize() {
		return PAGE_SIZE;
	}

	public final String getRefreshTime() {
		return refreshTime;
	}

	public final void setRefreshTime(String refreshTime) {
		this.refreshTime = refreshTime;
	}

	/**
	 * Like setLastRefreshTime and setInitialPage, this reaches the same refreshTime field as
	 * getRefreshTime.
	 */
	public final String getLastRefreshTime() {
		return refreshTime;
	}

	public final void setLastRefreshTime(String refreshTime) {
		this.refreshTime = refreshTime;
	}

	public final void setInitialPage(String refreshTime) {
		this.refreshTime = refreshTime;
	}

	public final int getLoadState() {
		return loadState;
	}

	public final int getState() {
		return loadState;
	}

	public final void setState(int state) {
		loadState = state;
	}

	public final int getLoadMode() {
		return loadState;
	}

	public final void setLoadMode(int mode) {
		loadState = mode;
	}

	public final int getLoadType() {
		return loadState;
	}

	public final void setLoadType(int type) {
		loadState = type;
	}

	public final int getAction() {
		return loadState;
	}

	public final void setAction(int action) {
		loadState = action;
	}

	public final int getFetchType() {
		return loadState;
	}

	public final void setFetchType(int type) {
		loadState = type;
	}

	public final int getRefreshType() {
		return loadState;
	}

	public final void setRefreshType(int type) {
		loadState = type;
	}

	public final int getCurrentPage() {
		return currentPage;
	}

	public final void setCurrentPage(int page) {
		currentPage = page;
	}

	public final int getPageIndex() {
		return currentPage;
	}

	public final void setPageIndex(int page) {
		currentPage = page;
	}

	public final int getPage() {
		return currentPage;
	}

	public final void setPage(int page) {
		currentPage = page;
	}

	/**
	 * Has no matching setter. It changes whenever any current-page setter runs.
	 */
	public final int getLoaded() {
		return currentPage;
	}

	public final int getPageCount() {
		return pageCount;
	}

	public final void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * getTotalPage also reads pageCount. Only setPageCount writes it.
	 */
	public final int getTotalPages() {
		return pageCount;
	}

	public final int getTotalPage() {
		return pageCount;
	}

	public final int getTotalCount() {
		return totalCount;
	}

	public final void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * setTotal and setRecordCount both overwrite totalCount, and getMessageCount reads it back.
	 */
	public final void setTotal(int totalCount) {
		this.totalCount = totalCount;
	}

	public final void setRecordCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public final int getMessageCount() {
		return totalCount;
	}

	/** 最后一个可见的数据项 */
	public final int getLastVisibleItem() {
		return lastVisible;
	}

	public final void setLastVisibleItem(int index) {
		lastVisible = index;
	}

	/**
	 * The last-visible getters and setters all share lastVisible, including the bare
	 * setLastVisible.
	 */
	public final int getLastVisibleIndex() {
		return lastVisible;
	}

	public final void setLastVisibleIndex(int index) {
		lastVisible = index;
	}

	public final void setLastVisible(int index) {
		lastVisible = index;
	}

	public final int getLastVisiblePosition() {
		return lastVisible;
	}

	/**
	 * Changes only through setLoading. No other method in this class touches it.
	 */
	public final boolean isLoading() {
		return loading;
	}

	public final void setLoading(boolean loading) {
		this.loading = loading;
	}

	/** 请求地址（含参数），也作为缓存的键 */
	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	/**
	 * getRequestUrl, getCacheKey and getReferer return the same url string, and setRequestUrl and
	 * setCacheKey replace it. Changing the request URL therefore changes the cache key too.
	 */
	public final String getRequestUrl() {
		return url;
	}

	public final void setRequestUrl(String url) {
		this.url = url;
	}

	public final String getCacheKey() {
		return url;
	}

	public final void setCacheKey(String url) {
		this.url = url;
	}

	public final String getReferer() {
		return url;
	}
}
