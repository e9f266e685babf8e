/*
 * Mutable holder of screen width, height and density.
 */
package com.rennevan.hangye.entity;

/**
 * 屏幕信息：宽度、高度与密度
 */
public class PicInfo {
	private int width;
	private int height;
	/**
	 * density has a setter but no getter here.
	 */
	private float density;

	public final int getWidth() {
		return width;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final int getHeight() {
		return height;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final void setDensity(float density) {
		this.density = density;
	}

	/**
	 * 屏幕信息在启动时由ScreenUtil读取一次，此处无需重新计算
	 */
	public final void refresh() {
	}
}
