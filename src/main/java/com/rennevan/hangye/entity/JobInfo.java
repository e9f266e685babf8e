/*
 * Serializable job posting with id, title, content, headcount and pay.
 */
package com.rennevan.hangye.entity;

import java.io.Serializable;

/**
 * 招聘信息
 */
public class JobInfo implements Serializable {
	/**
	 * A fixed serial version keeps saved copies compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private String content;
	/**
	 * nums and pay are strings, so no numeric check or parsing happens here.
	 */
	private String nums;
	private String pay;

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getNums() {
		return nums;
	}

	public final void setNums(String nums) {
		this.nums = nums;
	}

	public final String getPay() {
		return pay;
	}

	public final void setPay(String pay) {
		this.pay = pay;
	}
}
