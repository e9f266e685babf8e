/*
 * Supplies the fixed navigation data the screens build their UI from: five index activity classes,
 * menu catalogs, route-mode entries and top-bar tab channels. Each getter builds and returns a new
 * raw list on every call, so callers can change a result without affecting later calls. The static
 * activity array is the only shared state. Drawable ids are looked up by name through ResourceUtil
 * with the caller's Context, so the Context-taking getters need a live Context. An index the code
 * does not handle gives an empty list rather than an error.
 */
package com.rennevan.hangye.config2;

import android.content.Context;

import com.rennevan.hangye.activity.MoreIndexActivity;
import com.rennevan.hangye.activity.NewsIndexActivity;
import com.rennevan.hangye.activity.ShopIndexActivity;
import com.rennevan.hangye.activity.ShowIndexActivity;
import com.rennevan.hangye.activity.SupplyIndexActivity;
import com.rennevan.hangye.entity.Catalog;
import com.rennevan.hangye.entity.ChannelInfo;
import com.rennevan.hangye.entity.MenuEntity;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public final class NavConfig {
	/**
	 * Holds five activity classes in a fixed order; the rest of this class never reads the array,
	 * so any meaning given to each position lies with the code that indexes it.
	 */
	public static final Class[] indexActivities = { NewsIndexActivity.class,
			ShowIndexActivity.class, SupplyIndexActivity.class,
			ShopIndexActivity.class, MoreIndexActivity.class };

	/**
	 * Index 1 gives eight catalogs with ids 1 to 8, index 2 gives seven with ids 1 to 7, and any
	 * other index gives an empty list. Ids restart at 1 in each menu, so an id is unique only
	 * within one index.
	 */
	public static List getMenuItems(int index) {
		List items = new ArrayList();
		if (index == 1) {
			items.add(new Catalog(1, "企业基本信息管理"));
			items.add(new Catalog(2, "供求信息管理"));
			items.add(new Catalog(3, "订单管理"));
			items.add(new Catalog(4, "收藏管理"));
			items.add(new Catalog(5, "留言板管理"));
			items.add(new Catalog(6, "消息中心"));
			items.add(new Catalog(7, "申请认证"));
			items.add(new Catalog(8, "帐号管理"));
		} else if (index == 2) {
			items.add(new Catalog(1, "基本信息"));
			items.add(new Catalog(2, "企业简介"));
			items.add(new Catalog(3, "经营范围"));
			items.add(new Catalog(4, "产品管理"));
			items.add(new Catalog(5, "招聘信息"));
			items.add(new Catalog(6, "商家地址"));
			items.add(new Catalog(7, "联系方式"));
		}
		return items;
	}

	/**
	 * Returns three entries with ids 1 to 3, in id order. Each pairs a label with an icon id
	 * looked up by drawable name; the context is used only for those lookups.
	 */
	public static List getNavItems(Context context) {
		List items = new ArrayList();
		items.add(new MenuEntity(1, "自驾", ResourceUtil.getResourceId(context,
				"icon_nav_car", "drawable")));
		items.add(new MenuEntity(2, "公交", ResourceUtil.getResourceId(context,
				"icon_nav_bus", "drawable")));
		items.add(new MenuEntity(3, "步行", ResourceUtil.getResourceId(context,
				"icon_nav_foot", "drawable")));
		return items;
	}

	/**
	 * Builds the tab channels for indexes 1 to 8; any other index returns an empty list. Each
	 * channel gets a 1-based id, a selected drawable, an unselected drawable and a label. Some
	 * also get a trailing byte argument. The drawable prefix follows the tab's position and the
	 * tab count: l for the first tab, m for a middle one, r for the last, with the digit giving
	 * the tab count. For example, two tabs use l2 and r2.
	 */
	public static List getTopBarItems(Context context, int index) {
		List channels = new ArrayList();
		if (index == 1) {
			channels.add(new ChannelInfo(
					1,
					ResourceUtil.getResourceId(context, "top_bar_l2_selected",
							"drawable"),
					ResourceUtil.getResourceId(context, "top_bar_l2_unselected",
							"drawable"), "国内"));
			channels.add(new ChannelInfo(
					2,
					ResourceUtil.getResourceId(context, "top_bar_r2_selected",
							"drawable"),
					ResourceUtil.getResourceId(context, "top_bar_r2_unselected",
							"drawable"), "国外"));
		} else if (index == 2) {
			channels.add(new ChannelInfo(
					1,
					ResourceUtil.getResourceId(context, "top_bar_l2_selected",
							"drawable"),
					ResourceUtil.getResourceId(context, "top_bar_l2_unselected",
							"drawable"), "供应"));
			channels.add(new ChannelInfo(
					2,
					ResourceUtil.getResourceId(context, "top_bar_r2_selected",
							"drawable"),
					ResourceUtil.getResourceId(context, "top_bar_r2_unselected",
							"drawable"), "求购"));
		} else if (index == 3) {
			// Index 3 passes a byte 0 to its first two tabs but not to the third, and index 5
			// repeats the same pattern with the same l3, m3 and r3 drawables.
			channels.add(new ChannelInfo(
					1,
					ResourceUtil.getResourceId(context, "top_bar_l3_selected",
							"drawable"),
					ResourceUtil.getResourceId(context, "top_bar_l3_unselected",
							"drawable"), "时间 ", (byte) 0));
			channels.add(new ChannelInfo(
					2,
					ResourceUtil.getResourceId(context, "top_bar_m3_selected",
							"drawable"),
					ResourceUtil.getResourceId(context, "top_bar_m3_unselected",
							"drawable"), "单价", (byte) 0));
			channels.add(new ChannelInfo(
					3,
					ResourceUtil.getResourceId(context, "top_bar_r3_selected",
							"drawable"),
					ResourceUtil.getResourceId(context, "top_bar_r3_unselected",
							"drawable"), "诚信商家专区"));
		} else if (index == 4) {
			// A four-tab row uses l4, then m4 twice, then r4, so the two middle tabs share the
			// same images.
			channels.add(new ChannelInfo(
					1,
					ResourceUtil.getResourceId(context, "top_bar_l4_selected",
							"drawable"),
					ResourceUtil.getResourceId(context, "top_bar_l4_unselected",
							"drawable"), "公司概述"));
			channels.add(new ChannelInfo(
					2,
					ResourceUtil.getResourceId(context, "top_bar_m4_selected",
							"drawable"),
					ResourceUtil.getResourceId(context, "top_bar_m4_unselected",
							"drawable"), "产品信息"));
			channels.add(new ChannelInfo(
					3,
					ResourceUtil.getResourceId(context, "top_bar_m4_selected",
							"drawable"),
					ResourceUtil.getResourceId(context, "top_bar_m4_unselected",
							"drawable"), "人才招聘"));
			channels.add(new ChannelInfo(
					4,
					ResourceUtil.getResourceId(context, "top_bar_r4_selected",
							"drawable"),
					ResourceUtil.getResourceId(context, "top_bar_r4_unselected",
							"drawable"), "留言板"));
		} else if (index == 5) {
			channels.add(new ChannelInfo(
					1,
					ResourceUtil.getResourceId(context, "top_bar_l3_selected",
							"drawable"),
					ResourceUtil.getResourceId(context, "top_bar_l3_unselected",
							"drawable"), "时间", (byte) 0));
			channels.add(new ChannelInfo(
					2,
					ResourceUtil.getResourceId(context, "top_bar_m3_selected",
							"drawable"),
					ResourceUtil.getResourceId(context, "top_bar_m3_unselected",
							"drawable"), "人气", (byte) 0));
			channels.add(new ChannelInfo(
					3,
					ResourceUtil.getResourceId(context, "top_bar_r3_selected",
							"drawable"),
					ResourceUtil.getResourceId(context, "top_bar_r3_unselected",
							"drawable"), "诚信商家专区"));
		} else if (index == 6) {
			// Indexes 6 and 7 build the same two tabs and drawables as index 2.
			channels.add(new ChannelInfo(
					1,
					ResourceUtil.getResourceId(context, "top_bar_l2_selected",
							"drawable"),
					ResourceUtil.getResourceId(context, "top_bar_l2_unselected",
							"drawable"), "供应"));
			channels.add(new ChannelInfo(
					2,
					ResourceUtil.getResourceId(context, "top_bar_r2_selected",
							"drawable"),
					ResourceUtil.getResourceId(context, "top_bar_r2_unselected",
							"drawable"), "求购"));
		} else if (index == 7) {
			channels.add(new ChannelInfo(
					1,
					ResourceUtil.getResourceId(context, "top_bar_l2_selected",
							"drawable"),
					ResourceUtil.getResourceId(context, "top_bar_l2_unselected",
							"drawable"), "供应"));
			channels.add(new ChannelInfo(
					2,
					ResourceUtil.getResourceId(context, "top_bar_r2_selected",
							"drawable"),
					ResourceUtil.getResourceId(context, "top_bar_r2_unselected",
							"drawable"), "求购"));
		} else if (index == 8) {
			// Index 8 uses the same four-tab drawable layout as index 4, with different labels.
			channels.add(new ChannelInfo(
					1,
					ResourceUtil.getResourceId(context, "top_bar_l4_selected",
							"drawable"),
					ResourceUtil.getResourceId(context, "top_bar_l4_unselected",
							"drawable"), "资讯"));
			channels.add(new ChannelInfo(
					2,
					ResourceUtil.getResourceId(context, "top_bar_m4_selected",
							"drawable"),
					ResourceUtil.getResourceId(context, "top_bar_m4_unselected",
							"drawable"), "求购"));
			channels.add(new ChannelInfo(
					3,
					ResourceUtil.getResourceId(context, "top_bar_m4_selected",
							"drawable"),
					ResourceUtil.getResourceId(context, "top_bar_m4_unselected",
							"drawable"), "供应"));
			channels.add(new ChannelInfo(
					4,
					ResourceUtil.getResourceId(context, "top_bar_r4_selected",
							"drawable"),
					ResourceUtil.getResourceId(context, "top_bar_r4_unselected",
							"drawable"), "商家"));
		}
		// The list holds only ChannelInfo objects, but it is returned as a raw List, so callers
		// must cast each element.
		return channels;
	}
}
