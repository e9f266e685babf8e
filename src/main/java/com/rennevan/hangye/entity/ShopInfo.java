/*
 * Shop profile built on ListItem. setUserId stores the user id in the inherited id and
 * setPublishTime stores into the inherited time. Many getters are aliases: around backs getScope,
 * getBusinessScope and getMainBusiness; call backs getPhone and getTel; location backs getAddress;
 * androidUrl backs getDownloadUrl; getCompanyDesc reads the inherited description.
 */
package com.rennevan.hangye.entity;

/**
 * 商家信息：id为商家的用户id
 */
public class ShopInfo extends ListItem {
	private static final long serialVersionUID = 1L;
	private String around;
	/**
	 * Read through isCertified.
	 */
	private boolean reg;
	private String catalogName;
	/**
	 * Written by setAppUrl and read by getIosUrl.
	 */
	private String appUrl;
	private String androidUrl;
	private String call;
	private String location;
	/**
	 * x is read as longitude and y as latitude, both floats.
	 */
	private float x;
	private float y;
	private String contact;
	/**
	 * areaName has a setter but no getter here.
	 */
	private String areaName;
	private int areaId;
	/**
	 * Parent and sub-category ids, separate from those in NeedInfo and Product.
	 */
	private int pCatalogId;
	private int sCatalogId;

	/**
	 * The user id replaces the ListItem id, so getId returns it.
	 */
	public final void setUserId(int userId) {
		setId(userId);
	}

	public final void setPublishTime(String publishTime) {
		setTime(publishTime);
	}

	public final String getAround() {
		return around;
	}

	public final void setAround(String around) {
		this.around = around;
	}

	public final String getScope() {
		return around;
	}

	public final String getBusinessScope() {
		return around;
	}

	public final String getMainBusiness() {
		return around;
	}

	/**
	 * Reads the inherited description field.
	 */
	public final String getCompanyDesc() {
		return getDescription();
	}

	public final boolean isCertified() {
		return reg;
	}

	public final void setReg(boolean reg) {
		this.reg = reg;
	}

	public final String getCategory() {
		return catalogName;
	}

	public final void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public final void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public final String getIosUrl() {
		return appUrl;
	}

	public final String getAndroidUrl() {
		return androidUrl;
	}

	public final void setAndroidUrl(String androidUrl) {
		this.androidUrl = androidUrl;
	}

	public final String getDownloadUrl() {
		return androidUrl;
	}

	public final String getCall() {
		return call;
	}

	public final void setCall(String call) {
		this.call = call;
	}

	public final String getPhone() {
		return call;
	}

	public final String getTel() {
		return call;
	}

	public final String getLocation() {
		return location;
	}

	public final void setLocation(String location) {
		this.location = location;
	}

	public final String getAddress() {
		return location;
	}

	public final void setX(float x) {
		this.x = x;
	}

	public final float getLongitude() {
		return x;
	}

	public final void setY(float y) {
		this.y = y;
	}

	public final float getLatitude() {
		return y;
	}

	public final void setContact(String contact) {
		this.contact = contact;
	}

	public final String getContactName() {
		return contact;
	}

	public final void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public final int getAreaId() {
		return areaId;
	}

	public final void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public final int getPCatalogId() {
		return pCatalogId;
	}

	public final void setPCatalogId(int pCatalogId) {
		this.pCatalogId = pCatalogId;
	}

	public final int getSCatalogId() {
		return sCatalogId;
	}

	public final void setSCatalogId(int sCatalogId) {
		this.sCatalogId = sCatalogId;
	}
}
