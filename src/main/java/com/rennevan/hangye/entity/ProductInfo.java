/*
 * Serializable shop product with title, main picture, text and a list of picture entries. getName
 * and getTitle share title, getContent and getDesc share content, and getItems and getPictures
 * share list.
 */
package com.rennevan.hangye.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商家产品：名称、介绍与图片列表
 */
public class ProductInfo implements Serializable {
	/**
	 * A fixed serial version keeps saved copies compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	/**
	 * Main picture address, read through getImageUrl.
	 */
	private String pic;
	private String content;
	/**
	 * Picture entries; null until setList is called.
	 */
	private List<ListItem> list;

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

	public final String getName() {
		return title;
	}

	public final String getImageUrl() {
		return pic;
	}

	public final void setPic(String pic) {
		this.pic = pic;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getDesc() {
		return content;
	}

	public final List<ListItem> getItems() {
		return list;
	}

	public final List<ListItem> getPictures() {
		return list;
	}

	/**
	 * Stores the given list reference as it is.
	 */
	public final void setList(List<ListItem> list) {
		this.list = list;
	}
}
