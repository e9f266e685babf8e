/*
 * Exhibition entry built on ListItem, adding begin and end dates and a venue. setPublishTime
 * stores into the inherited time field, which getDate reads back.
 */
package com.rennevan.hangye.entity;

/**
 * 展会信息
 */
public class Exhibition extends ListItem {
	private static final long serialVersionUID = 1L;
	private String beginTime;
	private String endTime;
	private String location;

	public final void setPublishTime(String publishTime) {
		setTime(publishTime);
	}

	/**
	 * Dates are plain strings; nothing here parses or orders them.
	 */
	public final String getStartDate() {
		return beginTime;
	}

	public final void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public final String getEndDate() {
		return endTime;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final String getLocation() {
		return location;
	}

	public final void setLocation(String location) {
		this.location = location;
	}
}
