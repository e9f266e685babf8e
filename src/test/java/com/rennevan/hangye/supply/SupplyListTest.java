/*
 * Tests the lists of the supply tab, each starting a StubServer and then launching the app through
 * Screen.supplyTab, and checking row titles from the server's seeded data. They cover the
 * catalogue, paging on scroll, the retry and no-data views, keyword search on the need side, the
 * price sort and its flip, the region dialog, and the verified-sellers tab. That last one depends
 * on the signed-in user's is_reg flag, which reaches the app's prefs only when UserInfoService
 * runs.
 */
package com.rennevan.hangye.supply;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.fragment.LoginFragment;
import com.rennevan.hangye.service.UserInfoService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The supply tab: the catalogue, the sell and need lists, their sorting, filters and call button. */
@RunWith(RobolectricTestRunner.class)
public class SupplyListTest {
	@Test
	public void catalogueLeadsToTheSellItemsOfACategory() throws Exception {
		Device.start();
		Screen screen = Screen.supplyTab();
		assertEquals(asList("所有分类", "钢材", "机械设备", "化工原料"), screen.rows());
		// Inside a category the first row leads back to the catalogue, followed by its
		// subcategories.
		assertEquals(asList("返回所有分类", "板材", "管材"), screen.open("钢材").rows());
		screen.open("板材");
		assertTrue(screen.texts().contains("供应"));
		// the recommended item first, then by time, oldest first (时间 ↑)
		assertEquals(asList("热轧钢板", "彩涂钢板", "冷轧钢板", "热轧钢板", "镀锌钢板"), screen.rows());
		assertTrue(screen.texts().containsAll(asList("荐", "单价:4200.0元", "2026-11-20")));
		assertEquals("tel:02112345678", screen.tap("电话").dialed()); // the row's call button
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		Device.start();
		Screen screen = Screen.supplyTab().open("所有分类");
		// The first page gives 11 rows.
		assertEquals(11, screen.rows().size());
		// Scrolling to the last row is what makes the list ask for the next page.
		screen.list().smoothScrollToPosition(screen.list().getCount() - 1);
		// Two seconds on the main looper let the smooth scroll finish before waiting for the rows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The second page adds 2 rows, so 11 become 13.
		Device.idleUntil(() -> screen.rows().size() == 13);
		assertEquals(asList("镀锌钢板", "无缝钢管"), screen.rows().subList(11, 13));
	}

	@Test
	public void serverStoppedShowsTheRetryViewAndRetryLoads() throws Exception {
		// The server is started and stopped at once, so the tab's first load fails.
		Device.start().stop();
		Screen screen = Screen.supplyTab();
		assertTrue(screen.texts().contains("加载失败，点击重试"));
		// A new server is started before the retry view is tapped, so the retry can succeed.
		Device.start();
		screen.view("il_loading_retry").performClick();
		// Row 0 is 所有分类, so the first real category is at index 1.
		assertEquals("钢材", screen.loaded().rows().get(1));
		// a category with no items shows the no-data view
		assertTrue(screen.open("化工原料").texts().contains("暂无数据，点击重试"));
	}

	@Test
	public void keywordSearchListsTheNeedItems() throws Exception {
		Device.start();
		Screen screen = Screen.supplyTab().tap("求购");
		// An empty keyword gives only a toast and starts no search.
		assertEquals("请输入查询的关键字", screen.search("").toast());
		screen.search("钢").loaded();
		assertTrue(screen.texts().containsAll(asList("求购", "钢", "单价:4000.0元 数量:20个")));
		// The same title appears twice, once for each of two separate items.
		assertEquals(asList("求购无缝钢管", "求购镀锌钢板", "求购无缝钢管"), screen.rows());
	}

	@Test
	public void unitPriceTabSortsAndASecondTapFlipsTheOrder() throws Exception {
		Device.start();
		Screen screen = Screen.supplyTab().open("所有分类").tap("单价").loaded();
		// subList(1, 4) leaves row 0 out of the comparison.
		assertEquals(asList("车床刀具", "台式钻床", "热轧钢板"), screen.rows().subList(1, 4));
		// After the first tap the tab reads 单价 ↑; tapping that label flips the order and turns it
		// into 单价 ↓.
		screen.tap("单价 ↑").loaded();
		assertTrue(screen.texts().contains("单价 ↓"));
		assertEquals(asList("数控车床", "平面磨床", "立式铣床"), screen.rows().subList(1, 4));
	}

	@Test
	public void regionMenuOfTheTabHostFiltersTheList() throws Exception {
		Device.start();
		Screen screen = Screen.supplyTab().open("所有分类").tap("地区");
		// The region menu is an AlertDialog that appears asynchronously, so the test waits until
		// one exists.
		Device.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("北京", menu.getListView().getAdapter().getItem(2)); // after 全部地区, 上海
		Device.tapItem(menu.getListView(), 2);
		screen.loaded();
		assertTrue(screen.texts().contains("北京"));
		assertEquals(5, screen.rows().size()); // 新锐机械厂's items, in 北京
		assertFalse(screen.rows().contains("热轧钢板"));
	}

	@Test
	public void verifiedSellersTabNeedsAVerifiedLogin() throws Exception {
		StubServer server = Device.start();
		// Without a login the tab gives a toast and opens the login screen.
		Screen screen = Screen.supplyTab().open("所有分类").tap("诚信商家专区").loaded();
		assertEquals("请先登录后查看诚信商家", screen.toast());
		assertTrue(screen.shown instanceof LoginFragment);
		Device.signIn(server, "13800000001");
		screen.back().tap("诚信商家专区").loaded();
		// The first user sees only verified sellers' items, so one item is listed and another is
		// absent.
		assertTrue(screen.rows().contains("无缝钢管"));
		assertFalse(screen.rows().contains("数控车床"));
		Device.signIn(server, "13800000002");
		// The label 时间 is matched with its trailing space; tapping it leaves the verified tab so
		// the next tap asks again with the second user.
		screen.tap("时间 ").loaded().tap("诚信商家专区");
		assertEquals("您还不是诚信商家", screen.toast());
		// verified on the server meanwhile: the list started UserInfoService, which brings is_reg home
		server.store().find("users", "user_id", "2").put("is_reg", "1");
		// Robolectric records started services without running them, so the queued intent is taken
		// and the service is built and started by hand.
		Robolectric.buildService(UserInfoService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
				.create().startCommand(0, 1);
		MainApp app = (MainApp) RuntimeEnvironment.getApplication();
		// Waits until the refreshed user in the app prefs reads as verified before trying the tab
		// again.
		Device.idleUntil(() -> app.getUserPrefs().getUser().isBelieve());
		screen.tap("诚信商家专区").loaded();
		assertTrue(screen.rows().contains("数控车床"));
	}
}
