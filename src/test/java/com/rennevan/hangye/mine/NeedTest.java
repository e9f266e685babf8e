package com.rennevan.hangye.mine;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.fragment.MySupplyListFragment;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A need item: edited from its prefilled form, added after the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class NeedTest {
	@Test
	public void editsMyNeedItem() throws Exception {
		Mine mine = new Mine(1);
		mine.tabTo(1);
		mine.tapItem(0);
		Device.idleUntil(() -> ((Spinner) mine.view("sp_s_catalog_id")).getSelectedItemPosition() > 0);
		assertEquals("50", mine.text("et_nums"));
		assertEquals("DN50镀锌管，需开具发票。", mine.text("et_content"));
		assertEquals("手动工具", ((Spinner) mine.view("sp_s_catalog_id")).getSelectedItem());
		mine.type("et_nums", "80");
		mine.click("btn_right");
		Device.idleUntil(() -> mine.screen() instanceof MySupplyListFragment);
		assertEquals("80", mine.row("needs", "need_id", "201").get("need_nums"));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addsANeedItemOnceTheFormIsComplete() throws Exception {
		Mine mine = new Mine(1);
		mine.tabTo(1);
		mine.click("btn_add");
		Device.idleUntil(() -> ((Spinner) mine.view("sp_p_catalog_id")).getCount() > 1);
		mine.type("et_title", "求购封箱胶带");
		mine.click("btn_right");
		assertEquals("请填写数量", ShadowToast.getTextOfLatestToast());
		mine.type("et_nums", "200");
		mine.type("et_price", "3.5");
		mine.click("btn_right");
		assertEquals("请选择一级所属行业", ShadowToast.getTextOfLatestToast());
		((Spinner) mine.view("sp_p_catalog_id")).setSelection(2);
		Device.idle();
		mine.click("btn_right");
		assertEquals("请填写要求", ShadowToast.getTextOfLatestToast());
		mine.type("et_content", "宽4.5cm");
		mine.click("btn_right");
		Device.idleUntil(() -> mine.screen() instanceof MySupplyListFragment);
		Map<String, String> need = mine.row("needs", "need_name", "求购封箱胶带");
		assertEquals("204", need.get("pCatalog_id"));
		assertEquals("1", need.get("user_id"));
		Device.idleUntil(() -> mine.shown().contains("求购封箱胶带"));
	}
}
