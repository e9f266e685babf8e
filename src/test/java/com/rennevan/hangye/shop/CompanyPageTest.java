package com.rennevan.hangye.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.common.Md5Util;
import com.rennevan.hangye.fragment.LoginFragment;
import com.rennevan.hangye.fragment.ShopDetailFragment;
import com.rennevan.hangye.fragment.SimpleInfoDetail;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompanyPageTest {
	@Test
	public void showsTheOverviewWithItsTextsCallAndAppLink() throws Exception {
		Shop shop = new Shop();
		assertTrue(shop.company(1) instanceof ShopDetailFragment);
		List<String> texts = shop.texts();
		System.out.println("OVERVIEW " + texts);
		assertTrue(texts.containsAll(java.util.Arrays.asList("华东钢材有限公司", "上海市浦东新区张江路1号", "板材", "已经认证",
				"02112345678", "专业钢材贸易十年。", "钢材、管材、板材")));
		assertFalse(shop.view("btn_download_app").isShown());

		shop.click("tv_around");
		assertTrue(shop.screen() instanceof SimpleInfoDetail);
		assertEquals("经营范围", shop.text("tv_title"));
		assertEquals("钢材、管材、板材", shop.text("tv_content"));
		shop.click("btn_left");
		shop.click("btn_call");
		assertEquals("tel:02112345678", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

		shop.click("btn_left");
		shop.tapRow(0);
		shop.click("btn_download_app");
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(shop.server.baseUrl() + "/files/app.apk", view.getDataString());
	}

	@Test
	public void showsProductPicturesAndDownloadsOne() throws Exception {
		Shop shop = new Shop();
		shop.company(1);
		shop.tapTab(1);
		assertTrue(shop.texts().containsAll(java.util.Arrays.asList("热轧钢板", "无缝钢管", "镀锌板")));
		shop.list().findViewById(shop.view("iv_icon").getId()).performClick();
		Activity pics = Device.follow();
		Device.idleUntil(() -> pics.findViewById(id(pics, "vp_container")).isShown());
		assertEquals("1/2", text(pics, "tv_count"));
		assertEquals("热轧钢板", text(pics, "tv_title"));
		((ViewPager) pics.findViewById(id(pics, "vp_container"))).setCurrentItem(1);
		assertEquals("2/2", text(pics, "tv_count"));

		pics.findViewById(id(pics, "btn_download")).performClick();
		Device.idleUntil(() -> "图片下载完成".equals(ShadowToast.getTextOfLatestToast()));
		String url = shop.server.baseUrl() + "/files/product_1b.png";
		assertTrue(new File(Environment.getExternalStorageDirectory(), "com.rennevan.hangye/download/" + Md5Util.md5(url) + ".png").isFile());
	}

	@Test
	public void listsTheJobs() throws Exception {
		Shop shop = new Shop();
		shop.company(1);
		shop.tapTab(2);
		assertTrue(shop.texts().containsAll(java.util.Arrays.asList("销售经理", "招聘人数：3    待遇：面议", "仓库管理员")));
	}

	@Test
	public void postsAMessageAfterItsChecksAndListsAllMessages() throws Exception {
		Shop shop = new Shop();
		shop.company(1);
		shop.tapTab(3);
		shop.click("btn_post");
		assertTrue(shop.screen() instanceof LoginFragment);
		Device.signIn(shop.server, "13800000002");
		shop.tab.getSupportFragmentManager().popBackStack();
		Device.idle();
		assertEquals("查看全部留言的2条留言", shop.text("tv_msg_tip"));

		shop.click("btn_post");
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		type(shop, "et_username", "刘先生");
		type(shop, "et_tel", "12345");
		shop.click("btn_post");
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		type(shop, "et_tel", "13911112222");
		shop.click("btn_post");
		assertEquals("请填写留言内容", ShadowToast.getTextOfLatestToast());
		type(shop, "et_content", "镀锌板怎么卖？");
		shop.click("btn_female");
		shop.click("btn_post");
		Device.idleUntil(() -> "留言成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> row = shop.server.store().find("messages", "content", "镀锌板怎么卖？");
		assertEquals("刘先生 2 13911112222 1", row.get("name") + " " + row.get("sex") + " " + row.get("call") + " " + row.get("user_id"));
		assertEquals("", shop.text("et_username"));

		shop.click("tv_msg_tip");
		Device.idleUntil(() -> shop.texts().contains("镀锌板怎么卖？"));
		assertTrue(shop.texts().contains("商家回复：有现货，欢迎来电。"));
		shop.click("btn_left");
		assertEquals("查看全部留言的3条留言", shop.text("tv_msg_tip"));
	}

	@Test
	public void collectsTheCompanyOnceSignedIn() throws Exception {
		Shop shop = new Shop();
		shop.company(1);
		shop.click("btn_right");
		assertTrue(shop.screen() instanceof LoginFragment);
		Device.signIn(shop.server, "13800000002");
		shop.tab.getSupportFragmentManager().popBackStack();
		Device.idle();
		shop.click("btn_right");
		Device.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, shop.server.store().select("likes", l -> "2".equals(l.get("user_id"))
				&& "4".equals(l.get("type_id")) && "1".equals(l.get("object_id"))).size());
	}

	private static void type(Shop shop, String id, String text) {
		((EditText) shop.view(id)).setText(text);
	}

	private static int id(Activity activity, String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	private static String text(Activity activity, String name) {
		return ((TextView) activity.findViewById(id(activity, name))).getText().toString();
	}
}
