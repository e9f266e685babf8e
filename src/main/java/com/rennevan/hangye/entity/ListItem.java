/*
 * Shared list entity whose few fields serve many screens under different accessor names. name
 * backs getTitle and setTitle; description backs getDesc, getReply and setReplyContent; detail
 * backs getUrl, getServerPath and getFileId; likeId backs getCollectionId; pic backs getImageUrl;
 * listType backs getFlag and setFlag. Exhibition, NeedInfo, Product and ShopInfo extend it and
 * reuse these fields through its final accessors.
 */
package com.rennevan.hangye.entity;

import java.io.Serializable;

/**
 * 列表项：资讯、留言、通知、地区、图片等列表共用的实体
 */
public class ListItem implements Serializable {
	/**
	 * Subclasses declare their own serialVersionUID as well, so each class has a fixed version.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	/** 标题或名称 */
	private String name;
	/** 简介；留言的商家回复 */
	private String description;
	private String content;
	/**
	 * Written by setTime and read by getDate; kept as a string, not a date type.
	 */
	private String time;
	/** 详情地址；上传后图片的服务器地址 */
	private String detail;
	/** 收藏id */
	private String likeId;
	/** 图片地址 */
	private String pic;
	/** 列表类型："1"为置顶（推荐）项，"0"为普通项或待上传的图片 */
	private String listType;
	/** 本地图片路径 */
	private String path;

	/**
	 * Leaves every field null and id at 0.
	 */
	public ListItem() {
	}

	/**
	 * Sets only the name, leaving the other fields empty.
	 */
	public ListItem(String name) {
		this.name = name;
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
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

	/**
	 * Writes the same field as setName, so whichever runs last wins.
	 */
	public final void setTitle(String title) {
		name = title;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getDesc() {
		return description;
	}

	public final String getReply() {
		return description;
	}

	/**
	 * Shares description with setDescription; a reply overwrites any description.
	 */
	public final void setReplyContent(String reply) {
		description = reply;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final String getDate() {
		return time;
	}

	public final void setDetail(String detail) {
		this.detail = detail;
	}

	public final String getUrl() {
		return detail;
	}

	/**
	 * Same field as setDetail, so a detail address and an uploaded image's server address cannot
	 * both be kept.
	 */
	public final void setUrl(String url) {
		detail = url;
	}

	public final String getServerPath() {
		return detail;
	}

	public final String getFileId() {
		return detail;
	}

	public final String getLikeId() {
		return likeId;
	}

	public final void setLikeId(String likeId) {
		this.likeId = likeId;
	}

	public final String getCollectionId() {
		return likeId;
	}

	public final String getPic() {
		return pic;
	}

	public final void setPic(String pic) {
		this.pic = pic;
	}

	public final String getImageUrl() {
		return pic;
	}

	public final void setListType(String listType) {
		this.listType = listType;
	}

	public final String getFlag() {
		return listType;
	}

	/**
	 * Same field as setListType; "1" and "0" keep the meanings given on listType.
	 */
	public final void setFlag(String flag) {
		listType = flag;
	}

	public final String getPath() {
		return path;
	}

	public final void setPath(String path) {
		this.path = path;
	}
}
