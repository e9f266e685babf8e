/*
 * Tests the order and collection screens against the stub server's store. Each test seeds rows
 * with mine.add, opens a screen and switches tabs. It then checks the shown texts, a started dial
 * intent, and that each delete reaches the store before the list drops the row. Each test builds
 * its own Mine.
 */
package com.rennevan.hangye.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.fragment.GoodsDetailFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The orders placed on my sell and need items (listed per tab, the other side called, deleted) and my
 * collections (news, need and sell items and companies on four tabs; one deleted, one opened).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	@Test
	public void listsCallsAndDeletesOrders() throws Exception {
		Mine mine = new Mine();
		// The order names sell 1, and the screen lists it under that item's title, so the row is
		// found by 热轧钢板 rather than by the buyer.
		mine.add("sell_orders", "id", "sell_id=1 | sell_user_id=1 | nums=20 | price=4200 | buyer=李厂长 | buyer_call=13800000002"
				+ " | buyer_location=北京海淀 | time=2026-12-11");
		mine.add("need_orders", "id", "need_id=2 | need_user_id=1 | nums=2 | price=58000 | buyer=新锐机械厂"
				+ " | buyer_call=13800000002 | remarks=可送货 | time=2026-12-11");
		mine.open(2);
		assertTrue(mine.shown().containsAll(List.of("热轧钢板", "李厂长", "20个", "北京海淀")));
		mine.clickInRow(mine.item("热轧钢板"), "btn_call");
		assertEquals("tel:13800000002", Device.started().getDataString());
		mine.delete("热轧钢板");
		// Deleting is asynchronous, so the test idles until the store's table is empty instead of
		// checking at once.
		Device.idleUntil(() -> mine.server.store().table("sell_orders").isEmpty());
		mine.tabTo(1);
		assertTrue(mine.shown().containsAll(List.of("新锐机械厂", "求购数控车床", "备注：可送货")));
		mine.delete("求购数控车床");
		Device.idleUntil(() -> mine.server.store().table("need_orders").isEmpty());
		// This waits separately for the list to lose the remark, since an empty table does not by
		// itself mean the screen has refreshed.
		Device.idleUntil(() -> !mine.shown().contains("备注：可送货"));
	}

	@Test
	public void listsDeletesAndOpensCollections() throws Exception {
		Mine mine = new Mine();
		// Each string supplies type_id and then object_id, giving four likes of types 1 to 4 that
		// match tabs 0 to 3. The fourth (type 4, object 2) is the company row deleted on tab 3.
		for (String like : new String[] {"1 | object_id=3", "2 | object_id=1", "3 | object_id=2", "4 | object_id=2"}) {
			mine.add("likes", "like_id", "user_id=1 | type_id=" + like);
		}
		mine.open(3);
		assertTrue(mine.shown().contains("十二月钢材价格小幅回升"));
		mine.tabTo(1);
		assertTrue(mine.item("求购镀锌钢板") >= 0);
		mine.tabTo(3);
		mine.delete("新锐机械厂");
		// like_id 4 is the fourth row inserted above, so its absence proves the company like was
		// the one removed.
		Device.idleUntil(() -> mine.row("likes", "like_id", "4") == null);
		Device.idleUntil(() -> !mine.shown().contains("新锐机械厂"));
		mine.tabTo(2);
		mine.tapItem(mine.item("数控车床"));
		mine.shows(GoodsDetailFragment.class);
		mine.loaded();
		assertTrue(Device.texts(mine.screen().getView()).contains("数控车床"));
	}
}
