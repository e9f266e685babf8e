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
		for (String title : new String[] {"冷轧硅钢卷", "求购镀锌管"}) {
			mine.delete(title);
			Device.idleUntil(() -> mine.item(title) < 0);
			assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
			mine.tabTo(1);
		}
		assertNull(mine.row("sells", "sell_id", "201"));
		assertNull(mine.row("needs", "need_id", "201"));
	}

	@Test
	public void editsMyNeedItem() throws Exception {
		Mine mine = new Mine(1);
		mine.tabTo(1);
		mine.tapItem(mine.item("求购镀锌管"));
		Device.idleUntil(() -> mine.spinner("sp_s_catalog_id").getSelectedItemPosition() > 0);
		assertEquals("50", mine.text("et_nums"));
		assertEquals("DN50镀锌管，需开具发票。", mine.text("et_content"));
		assertEquals("手动工具", mine.spinner("sp_s_catalog_id").getSelectedItem());
		mine.type("et_nums", "80");
		mine.click("btn_right");
		mine.shows(MySupplyListFragment.class);
		assertEquals("80", mine.row("needs", "need_id", "201").get("need_nums"));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addsANeedItemOnceTheFormIsComplete() throws Exception {
		Mine mine = new Mine(1);
		mine.tabTo(1);
		mine.click("btn_add");
		Device.idleUntil(() -> mine.spinner("sp_p_catalog_id").getCount() > 1);
		mine.type("et_title", "求购封箱胶带");
		mine.type("et_nums", "200");
		mine.type("et_price", "3.5");
		mine.click("btn_right");
		assertEquals("请选择一级所属行业", ShadowToast.getTextOfLatestToast());
		mine.pick("sp_p_catalog_id", "包装材料");
		mine.click("btn_right");
		assertEquals("请填写要求", ShadowToast.getTextOfLatestToast());
		mine.type("et_content", "宽4.5cm");
		mine.click("btn_right");
		mine.shows(MySupplyListFragment.class);
		Map<String, String> need = mine.row("needs", "need_name", "求购封箱胶带");
		assertEquals("204", need.get("pCatalog_id"));
		Device.idleUntil(() -> mine.item("求购封箱胶带") >= 0);
	}
}
