/*
 * Callback that receives the ListItem whose supply detail picture was tapped.
 */
package com.rennevan.hangye.adapter;

import com.rennevan.hangye.entity.ListItem;

/**
 * 供应详情图片点击回调
 */
public interface SupplyPicListener
{

	public abstract void onItemClick(ListItem item);
}
