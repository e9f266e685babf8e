/*
 * Purchase request built on ListItem, adding price, quantity, shop and two category ids. getNum,
 * getCount and getQuantity all return nums; getContact, getSeller and getProduct all return shop;
 * setNeedDescription and setGoodsPic write the inherited description and pic fields.
 */
package com.rennevan.hangye.entity;

/**
 * 求购信息，也用于买方订单
 */
public class NeedInfo extends ListItem {
	private static final long serialVersionUID = 1L;
	/**
	 * Float price, so fractional cents can round.
	 */
	private float price;
	private int nums;
	private ShopInfo shop;
	/**
	 * Parent category id, read through getParentCategoryId.
	 */
	private int pCatalogId;
	/**
	 * Sub-category id, with the same getter and setter names as in Product and ShopInfo.
	 */
	private int sCatalogId;

	public final float getPrice() {
		return price;
	}

	public final void setPrice(float price) {
		this.price = price;
	}

	public final int getNums() {
		return nums;
	}

	public final void setNums(int nums) {
		this.nums = nums;
	}

	public final int getNum() {
		return nums;
	}

	public final int getCount() {
		return nums;
	}

	public final int getQuantity() {
		return nums;
	}

	public final ShopInfo getShop() {
		return shop;
	}

	public final void setShop(ShopInfo shop) {
		this.shop = shop;
	}

	public final ShopInfo getContact() {
		return shop;
	}

	public final ShopInfo getSeller() {
		return shop;
	}

	public final ShopInfo getProduct() {
		return shop;
	}

	public final void setNeedDescription(String description) {
		setDescription(description);
	}

	/**
	 * Same as setPic; getPic and getImageUrl return the value.
	 */
	public final void setGoodsPic(String goodsPic) {
		setPic(goodsPic);
	}

	public final void setPCatalogId(int pCatalogId) {
		this.pCatalogId = pCatalogId;
	}

	public final int getParentCategoryId() {
		return pCatalogId;
	}

	public final int getSCatalogId() {
		return sCatalogId;
	}

	public final void setSCatalogId(int sCatalogId) {
		this.sCatalogId = sCatalogId;
	}
}
