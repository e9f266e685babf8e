/*
 * Serializable category value. getCatalogId and getTitle alias id and name, and getSubCatalogCount
 * and getType both return sonNums.
 */
package com.rennevan.hangye.entity;

import java.io.Serializable;

/**
 * 分类（栏目）：id、名称、子分类数；菜单项另有角标数
 */
public class Catalog implements Serializable {
	/**
	 * A fixed serial version keeps serialized copies readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private int sonNums;
	/** 菜单项的角标数 */
	private int badgeCount;

	public Catalog() {
	}

	/**
	 * This constructor leaves sonNums and badgeCount at 0.
	 */
	public Catalog(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final int getCatalogId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getTitle() {
		return name;
	}

	public final void setSonNums(int sonNums) {
		this.sonNums = sonNums;
	}

	public final int getSubCatalogCount() {
		return sonNums;
	}

	/**
	 * Returns the sub-category count, the same value as getSubCatalogCount.
	 */
	public final int getType() {
		return sonNums;
	}

	public final int getBadgeCount() {
		return badgeCount;
	}

	public final void setBadgeCount(int badgeCount) {
		this.badgeCount = badgeCount;
	}
}
