/*
 * Immutable menu entry with id, title and icon.
 */
package com.rennevan.hangye.entity;

/**
 * 菜单项：id、标题与图标
 */
public class MenuEntity {
	private final int id;
	private final String title;
	/**
	 * Android resource id for the icon image.
	 */
	private final int iconRes;

	public MenuEntity(int id, String title, int iconRes) {
		this.id = id;
		this.title = title;
		this.iconRes = iconRes;
	}

	public final int getId() {
		return id;
	}

	public final String getTitle() {
		return title;
	}

	public final int getIconRes() {
		return iconRes;
	}
}
