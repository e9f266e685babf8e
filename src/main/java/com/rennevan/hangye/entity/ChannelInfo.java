/*
 * Describes one top tab with drawable backgrounds for its two states. Only the five-argument
 * constructor sets sortState to 1; the four-argument one leaves it 0, i.e. not sortable. Callers
 * flip the value through setSortState, and getSortDirection and getSortType return the same value.
 */
package com.rennevan.hangye.entity;

/**
 * 顶部标签：id、选中与未选中的背景、标题；可排序的标签在1（升序）与-1（降序）之间切换，0为不可排序
 */
public class ChannelInfo {
	private final int id;
	/**
	 * Resource ids for the selected and unselected backgrounds.
	 */
	private final int selectedBackground;
	private final int unselectedBackground;
	private final String title;
	private int sortState;

	public ChannelInfo(int id, int selectedBackground, int unselectedBackground, String title) {
		this.id = id;
		this.selectedBackground = selectedBackground;
		this.unselectedBackground = unselectedBackground;
		this.title = title;
	}

	/**
	 * The sortable byte's value is not read; calling this overload alone marks the tab sortable,
	 * starting at 1.
	 */
	public ChannelInfo(int id, int selectedBackground, int unselectedBackground, String title, byte sortable) {
		this(id, selectedBackground, unselectedBackground, title);
		sortState = 1;
	}

	public final int getId() {
		return id;
	}

	public final int getChannelId() {
		return id;
	}

	public final int getCatalogId() {
		return id;
	}

	public final int getSelectedBackground() {
		return selectedBackground;
	}

	public final int getUnselectedBackground() {
		return unselectedBackground;
	}

	public final String getTitle() {
		return title;
	}

	public final int getSortState() {
		return sortState;
	}

	/**
	 * No range check: any int is stored, not just 1, -1 or 0.
	 */
	public final void setSortState(int sortState) {
		this.sortState = sortState;
	}

	public final int getSortDirection() {
		return sortState;
	}

	public final int getSortType() {
		return sortState;
	}
}
