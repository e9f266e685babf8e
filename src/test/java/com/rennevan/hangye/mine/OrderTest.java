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
		assertTrue(mine.shown().containsAll(List.of("冷轧钢板", "李厂长", "20个", "北京市海淀区中关村大街2号")));
		mine.clickInRow(0, "btn_call");
		assertEquals("tel:13800000002", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		mine.swipe(0);
		mine.clickInRow(0, "btn_delete");
		Device.idleUntil(() -> mine.row("sell_orders", "id", "201") == null);
		mine.tabTo(1);
		assertTrue(mine.shown().containsAll(List.of("新锐机械厂", "求购镀锌管", "备注：可送货上门")));
		mine.swipe(0);
		mine.clickInRow(0, "btn_delete");
		Device.idleUntil(() -> mine.row("need_orders", "id", "201") == null);
		Device.idleUntil(() -> mine.shown().contains("暂无数据，点击重试"));
	}

	@Test
	public void listsDeletesAndOpensCollections() throws Exception {
		Mine mine = new Mine(3);
		assertTrue(mine.shown().contains("五金工具出口持续增长"));
		mine.tabTo(1);
		assertTrue(mine.shown().contains("求购纸箱"));
		mine.tabTo(3);
		assertTrue(mine.shown().contains("新锐机械厂"));
		mine.swipe(0);
		mine.clickInRow(0, "btn_delete");
		Device.idleUntil(() -> mine.row("likes", "like_id", "204") == null);
		Device.idleUntil(() -> mine.shown().contains("暂无数据，点击重试"));
		mine.tabTo(2);
		assertTrue(mine.shown().contains("数控车床"));
		mine.tapItem(0);
		Device.idleUntil(() -> mine.screen() instanceof GoodsDetailFragment);
		mine.loaded();
		assertTrue(Device.texts(mine.screen().getView()).contains("数控车床"));
	}
}
