/*
 * Supply listing built on ListItem, adding price, shop, two category ids and a picture list.
 * getSupplier, getMerchant and getSellUser all return shop. The supply description goes into the
 * inherited content field while getRemark reads description, so the two never overwrite each
 * other.
 */
package com.rennevan.hangye.entity;

import java.util.List;

/**
 * 供应信息（产品），也用于卖方订单
 */
public class Product extends ListItem {
	private static final long serialVersionUID = 1L;
	private float price;
	private ShopInfo shop;
	private int pCatalogId;
	private int sCatalogId;
	/**
	 * Picture entries as ListItem objects; null until setPics is called.
	 */
	private List<ListItem> pics;

	public final float getPrice() {
		return price;
	}

	public final void setPrice(float price) {
		this.price = price;
	}

	public final ShopInfo getShop() {
		return shop;
	}

	public final void setShop(ShopInfo shop) {
		this.shop = shop;
	}

	public final ShopInfo getSupplier() {
		return shop;
	}

	public final ShopInfo getMerchant() {
		return shop;
	}

	public final ShopInfo getSellUser() {
		return shop;
	}

	/** 供应详情的描述 */
	public final void setSellDescription(String description) {
		setContent(description);
	}

	/** 订单的备注 */
	public final String getRemark() {
		return getDescription();
	}

	public final void setPCatalogId(int pCatalogId) {
		this.pCatalogId = pCatalogId;
	}

	/**
	 * Returns the parent category id set by setPCatalogId.
	 */
	public final int getCategoryId() {
		return pCatalogId;
	}

	public final int getSCatalogId() {
		return sCatalogId;
	}

	public final void setSCatalogId(int sCatalogId) {
		this.sCatalogId = sCatalogId;
	}

	public final List<ListItem> getPics() {
		return pics;
	}

	/**
	 * Stores the given list reference as it is.
	 */
	public final void setPics(List<ListItem> pics) {
		this.pics = pics;
	}
}
