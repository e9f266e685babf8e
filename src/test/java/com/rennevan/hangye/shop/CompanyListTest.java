/*
 * Checks the company list in four ways. It shows the retry view while the server is down, sorts by
 * time and by likes, and filters by region through a broadcast. It also tests the verified-only
 * tab, which needs a signed-in verified account. The likes table in the stub store feeds the
 * popularity order.
 */
package com.rennevan.hangye.shop;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.config.AppConstants;
import com.rennevan.hangye.fragment.LoginFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompanyListTest {
	@Test
	public void showsTheRetryViewWhileTheServerIsDownAndRetries() throws Exception {
		// Shop(false) meets no running server, which is only started below, so the retry view is
		// showing.
		Shop shop = new Shop(false);
		assertTrue(shop.view("il_loading_retry").isShown());
		assertEquals("加载失败，点击重试", shop.text("tv_loading_retry_title"));
		Device.start();
		shop.click("il_loading_retry");
		shop.loaded();
		assertEquals(11, shop.rows().size());
	}

	@Test
	public void sortsByTimeAndPopularityAndFiltersByRegion() throws Exception {
		Shop shop = new Shop();
		// Row 0 lists every company, and tab 0 reorders them by time.
		shop.tapRow(0);
		assertEquals(asList("金桥钢管厂", "华东钢材有限公司", "新锐机械厂", "宏达板材"), shop.rows());
		shop.tapTab(0);
		assertEquals(asList("宏达板材", "新锐机械厂", "华东钢材有限公司", "金桥钢管厂"), shop.rows());
		// Adds company likes (type 4): two for object 4 and one for object 2. The popularity tab
		// orders by these counts.
		for (String liked : asList("4", "4", "2")) {
			shop.server.store().insert("likes", "like_id", new LinkedHashMap<String, String>(
					Map.of("user_id", "3", "type_id", "4", "object_id", liked)));
		}
		shop.tapTab(1);
		assertEquals(asList("华东钢材有限公司", "金桥钢管厂", "新锐机械厂", "宏达板材"), shop.rows());

		// The region button only broadcasts the menu action. The test then sends the menu's reply
		// itself, with title 北京 and area_id 2.
		shop.click("btn_right");
		assertEquals(AppConstants.menuReceiverAction,
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AppConstants.menuDoReceiverAction)
				.putExtra("title", "北京").putExtra("area_id", 2));
		Device.idle();
		shop.loaded();
		// Only two companies are in area 2, and the button takes the chosen title.
		assertEquals(asList("新锐机械厂", "宏达板材"), shop.rows());
		assertEquals("北京", shop.text("btn_right"));
	}

	@Test
	public void keepsTheVerifiedTabForVerifiedCompanies() throws Exception {
		Shop shop = new Shop();
		shop.tapRow(0);
		shop.tapTab(2);
		// Signed out, tab 2 opens the login screen with a toast.
		assertTrue(shop.screen() instanceof LoginFragment);
		assertEquals("请先登录后查看诚信商家", ShadowToast.getTextOfLatestToast());
		Device.signIn(shop.server, "13800000002");
		shop.tab.getSupportFragmentManager().popBackStack();
		shop.tapTab(2);
		// The first account is signed in but not a verified company, so the tab is refused; the
		// second account gets the two verified companies.
		assertEquals("您还不是诚信商家", ShadowToast.getTextOfLatestToast());
		Device.signIn(shop.server, "13800000001");
		shop.tapTab(2);
		assertEquals(asList("华东钢材有限公司", "金桥钢管厂"), shop.rows());
	}
}
