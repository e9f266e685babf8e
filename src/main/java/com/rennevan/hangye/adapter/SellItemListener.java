/*
 * Receives the product behind a clicked cell of the two-column sell list.
 */
package com.rennevan.hangye.adapter;

import com.rennevan.hangye.entity.ProductInfo;

public interface SellItemListener
{

	public abstract void onItemClick(ProductInfo pi);
}
