/*
 * Two image display modes that ImageLoader reads when fetching.
 */
package com.rennevan.hangye.util;

/**
 * 图片显示方式：CORRECT按屏幕尺寸缩小后显示，ORIGINAL原图显示
 */
public enum ImageMode {
	CORRECT, ORIGINAL
}
