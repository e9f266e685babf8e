/*
 * Plain holder for one refresh record, filled through the three-argument constructor or the
 * setters. getDate, getRefreshTime, getCount, getValue and getTime all return the same date field.
 */
package com.rennevan.hangye.entity;

/**
 * 刷新日期记录：flag区分页面，type区分页面内的分类，date为最近一次刷新的时间
 */
public class CacheRecord {
	/**
	 * id has a setter but no getter here.
	 */
	private int id;
	private int flag;
	private int type;
	private long date;

	public CacheRecord() {
	}

	public CacheRecord(int flag, int type, long date) {
		this.flag = flag;
		this.type = type;
		this.date = date;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final int getFlag() {
		return flag;
	}

	public final void setFlag(int flag) {
		this.flag = flag;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final long getDate() {
		return date;
	}

	/**
	 * Takes a boxed Long, so passing null throws NullPointerException on unboxing.
	 */
	public final void setDate(Long date) {
		this.date = date;
	}

	public final long getRefreshTime() {
		return date;
	}

	public final long getCount() {
		return date;
	}

	public final long getValue() {
		return date;
	}

	public final long getTime() {
		return date;
	}
}
