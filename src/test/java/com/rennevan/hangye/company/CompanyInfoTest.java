/*
 * Walks the company management menu of a signed-in company, with its own stub server for each
 * test. Each test opens an item by position, checks the loaded form, edits and saves it, then
 * reads user 1's row back from the server store. Positions 0, 1, 2, 5 and 6 are base details,
 * profile, business scope, address and contact. Two more tests cover refusals: a bad download link
 * or a missing second-level category stops the save, and with the server stopped the form shows
 * its earlier text while nothing is stored.
 */
package com.rennevan.hangye.company;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.fragment.MyCompanyManagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The company's base details, profile, business scope, address and contact, each loaded and saved. */
@RunWith(RobolectricTestRunner.class)
public class CompanyInfoTest {
	@Test
	public void baseDetailsAreSaved() throws Exception {
		Company company = new Company();
		company.open(0);
		Spinner second = (Spinner) company.view("sp_s_catalog_id");
		// The second-level category spinner fills after its own load; it needs three entries
		// before a selection can be made on it.
		Device.idleUntil(() -> second.getCount() == 3);
		assertEquals("华东钢材有限公司", company.text("et_title"));
		assertEquals("钢材贸易", second.getSelectedItem());
		company.type("et_title", "华东钢铁集团");
		((Spinner) company.view("sp_areaid")).setSelection(2);
		// Category position 2 is stored as sCatalog_id 4 while area position 2 is stored as
		// area_id 2, so positions are not ids in every spinner.
		second.setSelection(2);
		company.type("et_android_url", "https://example.com/hd.apk");
		company.save(MyCompanyManagerFragment.class);
		assertEquals("华东钢铁集团", company.user("name"));
		assertEquals("2", company.user("area_id"));
		assertEquals("4", company.user("sCatalog_id"));
		// Back on the management screen, the header shows the new name.
		assertEquals("华东钢铁集团", company.text("tv_title"));
	}

	@Test
	public void profileAndScopeAreSaved() throws Exception {
		Company company = new Company();
		company.open(1);
		assertEquals("专业钢材贸易十年。", company.text("et_content"));
		company.type("et_content", "钢材贸易二十年。");
		company.save(MyCompanyManagerFragment.class);
		company.open(2);
		assertEquals("钢材、管材、板材", company.text("et_content"));
		company.type("et_content", "钢材、型材");
		company.save(MyCompanyManagerFragment.class);
		assertEquals("钢材贸易二十年。", company.user("description"));
		assertEquals("钢材、型材", company.user("around"));
	}

	@Test
	public void addressIsSaved() throws Exception {
		Company company = new Company();
		company.open(5);
		assertEquals("上海市浦东新区张江路1号", company.text("et_location"));
		company.view("et_location").requestFocus();
		company.type("et_location", "上海市徐汇区漕溪北路8号");
		// Moving focus off the address starts the coordinate lookup; it finds nothing here, so the
		// toast asks for coordinates by hand.
		company.view("et_longitude").requestFocus();
		Device.waitForToast("未能获取该地址的经纬度，请手动填写");
		company.type("et_longitude", "121.43");
		company.type("et_latitude", "31.19");
		company.save(MyCompanyManagerFragment.class);
		assertEquals("上海市徐汇区漕溪北路8号", company.user("location"));
		assertEquals("121.43", company.user("x"));
	}

	@Test
	public void contactIsSaved() throws Exception {
		Company company = new Company();
		company.open(6);
		assertEquals("张经理", company.text("et_name"));
		company.type("et_name", "王主任");
		company.type("et_tel", "13912345678");
		company.save(MyCompanyManagerFragment.class);
		assertEquals("王主任", company.user("contact"));
		assertEquals("13912345678", company.user("call"));
	}

	@Test
	public void wrongAddressesAndMissingCategoriesAreRefused() throws Exception {
		Company company = new Company();
		company.open(0);
		Device.idleUntil(() -> ((Spinner) company.view("sp_s_catalog_id")).getCount() == 3);
		company.type("et_ios_url", "itunes.apple.com/app");
		company.click("btn_right");
		assertEquals("下载地址请以http://或者https://开头", ShadowToast.getTextOfLatestToast());
		((Spinner) company.view("sp_s_catalog_id")).setSelection(0);
		// Position 0 counts as no choice, so the save is refused and the stored sCatalog_id stays
		// 3.
		company.click("btn_right");
		assertEquals("请选择二级所属行业", ShadowToast.getTextOfLatestToast());
		assertEquals("3", company.user("sCatalog_id"));
	}

	@Test
	public void unreachableServerShowsTheLastCopyAndSavesNothing() throws Exception {
		Company company = new Company();
		company.open(2);
		// The first open, while the server still runs, is what gives the reopened form its text
		// once the server is stopped.
		company.click("btn_left");
		company.server.stop();
		company.open(2);
		assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertEquals("钢材、管材、板材", company.text("et_content"));
		// Reset so that the wait below sees only the toast raised by the save.
		ShadowToast.reset();
		company.type("et_content", "钢材");
		company.click("btn_right");
		Device.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertEquals("钢材、管材、板材", company.user("around"));
	}
}
