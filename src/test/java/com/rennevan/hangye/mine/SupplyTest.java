/*
 * Exercises the lists of my own sell and need items opened by Mine(1). It deletes one item from
 * each tab, and edits or adds a need item through its form. Each change is checked twice: by the
 * toast or list on screen, and by the row in the stub server's sells or needs table.
 */
package com.rennevan.hangye.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.fragment.MySupplyListFragment;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My sell and need items listed per tab and deleted by a swipe; a need item edited, one added after the checks. */
@RunWith(RobolectricTestRunner.class)
public class SupplyTest {
	@Test
	public void listsAndDeletesMyItems() throws Exception {
		Mine mine = new Mine(1);
		// The first pass deletes 方管 on the sell tab, then moves to tab 1 for the need item. On the
		// second pass, tabTo(1) just reselects the need tab.
		for (String title : new String[] {"方管", "求购数控车床"}) {
			mine.delete(title);
			Device.idleUntil(() -> mine.item(title) < 0);
			assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
			mine.tabTo(1);
		}
		// 方管 is sell 10 and 求购数控车床 is need 2 in the seed data, so both rows must be gone.
		assertNull(mine.row("sells", "sell_id", "10"));
		assertNull(mine.row("needs", "need_id", "2"));
	}

	@Test
	public void editsMyNeedItem() throws Exception {
		Mine mine = new Mine(1);
		mine.tabTo(1);
		mine.tapItem(mine.item("求购数控车床"));
		// This waits until the first-level spinner shows the item's category before the test reads
		// the loaded fields.
		Device.idleUntil(() -> "机械设备".equals(mine.spinner("sp_p_catalog_id").getSelectedItem()));
		assertEquals("2", mine.text("et_nums"));
		assertEquals("求购二手数控车床两台。", mine.text("et_content"));
		mine.type("et_nums", "3");
		mine.click("btn_right");
		mine.shows(MySupplyListFragment.class);
		assertEquals("3", mine.row("needs", "need_id", "2").get("need_nums"));
	}

	@Test
	public void addsANeedItemOnceTheFormIsComplete() throws Exception {
		Mine mine = new Mine(1);
		mine.tabTo(1);
		mine.click("btn_add");
		Device.idleUntil(() -> mine.spinner("sp_p_catalog_id").getCount() > 1);
		mine.type("et_title", "求购纯碱");
		mine.type("et_nums", "200");
		mine.type("et_price", "2100");
		mine.click("btn_right");
		// The checks run in order. The first-level category is checked first, then the requirement
		// text, and each is refused with its own toast until filled.
		assertEquals("请选择一级所属行业", ShadowToast.getTextOfLatestToast());
		mine.pick("sp_p_catalog_id", "化工原料");
		mine.click("btn_right");
		assertEquals("请填写要求", ShadowToast.getTextOfLatestToast());
		mine.type("et_content", "重质纯碱，袋装");
		mine.click("btn_right");
		mine.shows(MySupplyListFragment.class);
		Map<String, String> need = mine.row("needs", "need_name", "求购纯碱");
		// 化工原料 is first-level catalog 3 in the stub data.
		assertEquals("3", need.get("pCatalog_id"));
		Device.idleUntil(() -> mine.item("求购纯碱") >= 0);
	}
}
