package com.rennevan.hangye.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rennevan.hangye.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My sell and need items: listed per tab, deleted by a swipe and its delete button. */
@RunWith(RobolectricTestRunner.class)
public class SupplyTest {
	@Test
	public void listsAndDeletesMyItems() throws Exception {
		Mine mine = new Mine(1);
		assertTrue(mine.shown().contains("冷轧钢板"));
		mine.tabTo(1);
		assertTrue(mine.shown().contains("求购镀锌管"));
		mine.swipe(0);
		mine.clickInRow(0, "btn_delete");
		Device.idleUntil(() -> mine.row("needs", "need_id", "201") == null);
		Device.idleUntil(() -> mine.shown().contains("暂无数据，点击重试"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}
}
