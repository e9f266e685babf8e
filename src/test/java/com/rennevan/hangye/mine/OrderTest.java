package com.rennevan.hangye.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.fragment.GoodsDetailFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The orders placed on my sell and need items (listed per tab, the other side called, deleted) and my
 * collections (news, need and sell items and companies on four tabs; one deleted, one opened).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	@Test
	public void listsCallsAndDeletesOrders() throws Exception {
		Mine mine = new Mine(2);
		assertTrue(mine.shown().containsAll(List.of("冷轧硅钢卷", "李厂长", "20个", "北京市海淀区中关村大街2号")));
		mine.clickInRow(mine.item("冷轧硅钢卷"), "btn_call");
		assertEquals("tel:13800000002", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		mine.delete("冷轧硅钢卷");
		Device.idleUntil(() -> mine.row("sell_orders", "id", "201") == null);
		mine.tabTo(1);
		assertTrue(mine.shown().containsAll(List.of("新锐机械厂", "求购镀锌管", "备注：可送货上门")));
		mine.delete("求购镀锌管");
		Device.idleUntil(() -> mine.row("need_orders", "id", "201") == null);
		Device.idleUntil(() -> !mine.shown().contains("备注：可送货上门"));
	}

	@Test
	public void listsDeletesAndOpensCollections() throws Exception {
		Mine mine = new Mine(3);
		assertTrue(mine.shown().contains("五金工具出口持续增长"));
		mine.tabTo(1);
		assertTrue(mine.shown().contains("求购纸箱"));
		mine.tabTo(3);
		mine.delete("新锐机械厂");
		Device.idleUntil(() -> mine.row("likes", "like_id", "204") == null);
		Device.idleUntil(() -> !mine.shown().contains("新锐机械厂"));
		mine.tabTo(2);
		mine.tapItem(mine.item("二手加工中心"));
		mine.shows(GoodsDetailFragment.class);
		mine.loaded();
		assertTrue(Device.texts(mine.screen().getView()).contains("二手加工中心"));
	}
}
