/*
 * Opens company 1's page from the shop and checks its tabs: the overview with call and app
 * buttons, and product pictures with a viewer that saves one. It also covers jobs, messages behind
 * form checks, and collecting. Actions that need a user go through signInAfterRefusal. It shows
 * the login gate, signs in and pops back to the page before the action is repeated.
 */
package com.rennevan.hangye.shop;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.common.Md5Util;
import com.rennevan.hangye.fragment.LoginFragment;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompanyPageTest {
	@Test
	public void showsTheOverviewWithItsTextsCallAndAppLink() throws Exception {
		Shop shop = new Shop();
		shop.company(1);
		assertTrue(shop.texts().containsAll(asList("华东钢材有限公司", "上海市浦东新区张江路1号", "钢材贸易", "已经认证",
				"02112345678", "专业钢材贸易十年。", "钢材、管材、板材")));
		shop.click("tv_around");
		// tv_around opens a screen whose title and content give the business scope.
		assertEquals("经营范围 钢材、管材、板材", shop.text("tv_title") + " " + shop.text("tv_content"));
		shop.click("btn_left");
		shop.click("btn_call");
		assertEquals("tel:02112345678", Device.started().getDataString());

		// 华东 has only its Android address; 新锐 has none
		shop.click("btn_download_app");
		Intent view = Device.started();
		// The download button opens the app's address with ACTION_VIEW.
		assertEquals(Intent.ACTION_VIEW + " " + shop.server.baseUrl() + "/files/app.apk", view.getAction() + " " + view.getDataString());
		shop.click("btn_left");
		shop.tapRow(2);
		assertFalse(shop.view("btn_download_app").isShown());
	}

	@Test
	public void showsProductPicturesAndDownloadsOne() throws Exception {
		Shop shop = new Shop();
		shop.company(1);
		shop.tapTab(1);
		Device.idleUntil(() -> shop.texts().containsAll(asList("螺纹钢", "不锈钢板", "镀锌板")));
		// Builds row 1's view from the adapter and clicks its icon, which starts the picture
		// viewer followed below.
		shop.list().getListAdapter().getView(1, null, shop.list()).findViewById(Device.id("iv_icon")).performClick();
		Activity pics = Device.follow();
		View page = pics.getWindow().getDecorView();
		// The viewer shows position over count, so 1/2 is the first of two pictures, and moving to
		// item 1 shows 2/2.
		Device.idleUntil(() -> Device.texts(page).containsAll(asList("1/2", "镀锌板")));
		((ViewPager) pics.findViewById(Device.id("vp_container"))).setCurrentItem(1);
		assertTrue(Device.texts(page).contains("2/2"));
		pics.findViewById(Device.id("btn_download")).performClick();
		Device.waitForToast("图片下载完成");
		// The saved file is named by the MD5 of the picture's URL plus .png, under
		// com.rennevan.hangye/download in external storage.
		String name = Md5Util.md5(shop.server.baseUrl() + "/files/product_3b.png") + ".png";
		assertTrue(new File(Environment.getExternalStorageDirectory(), "com.rennevan.hangye/download/" + name).isFile());
	}

	@Test
	public void listsTheJobs() throws Exception {
		Shop shop = new Shop();
		shop.company(1);
		shop.tapTab(2);
		Device.idleUntil(() -> shop.texts().containsAll(asList("销售经理", "招聘人数：2    待遇：面议", "仓库管理员")));
	}

	@Test
	public void postsAMessageAfterItsChecksAndListsAllMessages() throws Exception {
		Shop shop = new Shop();
		shop.company(1);
		shop.tapTab(3);
		signInAfterRefusal(shop, "btn_post");
		// The tip counts the 2 existing messages and reads 3 after this post.
		assertEquals("查看全部留言的2条留言", shop.text("tv_msg_tip"));
		shop.click("btn_post");
		// The checks run in order: the name first, then the phone format, where 12345 is refused.
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		shop.type("et_username", "刘先生");
		shop.type("et_tel", "12345");
		shop.type("et_content", "镀锌板怎么卖？");
		shop.click("btn_post");
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		shop.type("et_tel", "13911112222");
		shop.click("btn_female");
		shop.click("btn_post");
		Device.waitForToast("留言成功");
		Map<String, String> row = shop.server.store().find("messages", "content", "镀锌板怎么卖？");
		// Joining user_id, name, sex and call into one string lets one assertion cover all four;
		// btn_female stored sex 2.
		assertEquals("1 刘先生 2 13911112222", row.get("user_id") + " " + row.get("name") + " " + row.get("sex") + " " + row.get("call"));

		shop.click("tv_msg_tip");
		Device.idleUntil(() -> shop.texts().containsAll(asList("镀锌板怎么卖？", "商家回复：有现货，欢迎来电。")));
		shop.click("btn_left");
		assertEquals("查看全部留言的3条留言", shop.text("tv_msg_tip"));
	}

	@Test
	public void collectsTheCompanyOnceSignedIn() throws Exception {
		Shop shop = new Shop();
		shop.company(1);
		signInAfterRefusal(shop, "btn_right");
		shop.click("btn_right");
		Device.waitForToast("收藏成功");
		// Exactly one like of type 4 for object 1 by user 2, the account signed in by
		// signInAfterRefusal.
		assertEquals(1, shop.server.store().select("likes", l -> "2".equals(l.get("user_id"))
				&& "4".equals(l.get("type_id")) && "1".equals(l.get("object_id"))).size());
	}

	/** Signed out, the button opens the login screen; signs in and comes back. */
	private static void signInAfterRefusal(Shop shop, String button) {
		shop.click(button);
		assertTrue(shop.screen() instanceof LoginFragment);
		Device.signIn(shop.server, "13800000002");
		// Popping the back stack removes the login screen so the company page is current again,
		// and the idle lets it refresh.
		shop.tab.getSupportFragmentManager().popBackStack();
		Device.idle();
	}
}
