/*
 * Drives the sell and need item pages of the supply tab through Screen, each test first starting a
 * StubServer with Device.start and only then launching the app, since opening the tab already
 * loads from that server. Tests assert what a page shows, the dial intent and map arguments it
 * produces, and the rows its forms write to the server store tables likes, sell_orders and
 * need_orders. Actions that need a user open LoginFragment first; the tests then sign in with
 * Device.signIn and go back to retry the same action.
 */
package com.rennevan.hangye.supply;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.activity.ShowPicActivity;
import com.rennevan.hangye.fragment.GpsMapFragment;
import com.rennevan.hangye.fragment.LoginFragment;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The sell and need item pages: pictures, call, map, collecting and the two order forms. */
@RunWith(RobolectricTestRunner.class)
public class ItemPageTest {
	@Test
	public void sellPageShowsTheItemCallsMapsAndShowsItsPictures() throws Exception {
		Device.start();
		Screen screen = Screen.supplyTab().open("所有分类").open("热轧钢板");
		assertTrue(screen.texts().containsAll(asList("热轧钢板", "单价:4200.0元", "地址：上海市浦东新区张江路1号",
				"供应者：华东钢材有限公司", "Q235热轧钢板，厚度3-20毫米，现货供应。")));
		assertEquals(1, ((ViewPager) screen.view("vp_pic")).getAdapter().getCount()); // two pictures a page
		// dialed() also asserts the started intent is ACTION_DIAL, so only the tel: data is
		// compared here.
		assertEquals("tel:02112345678", screen.tap("电话").dialed());
		// loaded() waits for the map screen, so its arguments can be read right after.
		screen.tap("地图").loaded();
		assertTrue(screen.shown instanceof GpsMapFragment);
		assertEquals(121.59f, screen.shown.getArguments().getFloat("longitude"), 0.001f);
		// The first back leaves the map, the second leaves the item page for the list, where
		// another item is opened and its picture tapped.
		screen.back().back().open("焊接钢管").view("iv_icon").performClick();
		Activity pictures = Device.follow();
		// The picture screen is searched for a view with the same id that iv_icon has on the item
		// page.
		ImageView picture = (ImageView) pictures.findViewById(screen.view("iv_icon").getId());
		Device.idleUntil(() -> picture.isShown());
		assertTrue(pictures instanceof ShowPicActivity);
		assertNotNull(picture.getDrawable());
		// A tap at 50,50: down, then up 50 ms later, both from the same start time.
		long now = SystemClock.uptimeMillis();
		picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
		picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		// Runs the main looper 500 ms ahead so messages posted with a delay after the tap are
		// handled before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(pictures.isFinishing());
	}

	/**
	 * The user signed in has user_id 2. The second tap on btn_right must give the
	 * already-collected toast, and the store must still hold exactly one like for that user and
	 * item.
	 */
	@Test
	public void collectingNeedsALoginAndKeepsTheItemOnce() throws Exception {
		StubServer server = Device.start();
		Screen screen = Screen.supplyTab().open("所有分类").open("热轧钢板");
		screen.tap("收藏");
		assertTrue(screen.loaded().shown instanceof LoginFragment);
		Device.signIn(server, "13800000002");
		screen.back().view("btn_right").performClick();
		Device.waitForToast("收藏成功");
		screen.view("btn_right").performClick();
		Device.waitForToast("您已经收藏过了");
		// type_id 3 is the value these tests see for a sell item; the need item below is stored
		// with 2.
		assertEquals(1, server.store().select("likes", l -> l.get("type_id").equals("3") && l.get("object_id").equals("1")
				&& l.get("user_id").equals("2")).size());
	}

	@Test
	public void orderingASellItemChecksTheFormAndKeepsTheOrder() throws Exception {
		StubServer server = Device.start();
		Screen screen = Screen.supplyTab().open("所有分类").open("热轧钢板").tap("下单").loaded();
		assertTrue(screen.shown instanceof LoginFragment);
		Device.signIn(server, "13800000002");
		// With 3 as the quantity the total shown is 3 × 4200.0 = 12600.0元.
		screen.back().tap("下单").loaded().type("et_num", "3");
		assertTrue(screen.texts().containsAll(asList("在线下单", "热轧钢板", "4200.0元", "12600.0元")));
		assertTrue(screen.type("et_num", "99999999999").texts().contains("0元")); // more than a number holds
		screen.type("et_num", "3");
		// The form is checked in order: contact first, then phone format, so the 5-digit phone is
		// only reached once a contact is typed.
		assertEquals("请填写联系人", screen.tap("提交").toast());
		screen.type("et_username", "王五").type("et_address", "杭州市西湖区").type("et_tel", "12345");
		assertEquals("手机号格式不正确", screen.tap("提交").toast());
		screen.type("et_tel", "13912345678").type("et_remark", "月底前送货").tap("提交");
		Device.waitForToast("提交成功");
		Map<String, String> order = server.store().table("sell_orders").get(0);
		// Columns joined by spaces: sell_id 1, user_id 2 (the signed-in user), sell_user_id 1,
		// nums 3, price 4200, then buyer, location and remarks; the phone is not among them.
		assertEquals("1 2 1 3 4200 王五 杭州市西湖区 月底前送货", String.join(" ", order.get("sell_id"), order.get("user_id"),
				order.get("sell_user_id"), order.get("nums"), order.get("price"), order.get("buyer"), order.get("buyer_location"), order.get("remarks")));
		// After a successful submit the total reads 0元 again.
		assertTrue(screen.texts().contains("0元"));
	}

	/**
	 * Here the user signs in before the tab opens, so the supply form comes up with that user's
	 * company and phone already filled.
	 */
	@Test
	public void needPageOffersToSupplyWithTheFormsChecks() throws Exception {
		StubServer server = Device.start();
		Device.signIn(server, "13800000001");
		Screen screen = Screen.supplyTab().tap("求购").open("所有分类").open("求购镀锌钢板");
		// The total has two decimals, 4000 × 20 = 80000.00, while the unit price shows one.
		assertTrue(screen.texts().containsAll(asList("求购镀锌钢板", "2026-11-19", "单价:4000.0元", "求购数量：20个",
				"总价：80000.00元", "地址：北京市海淀区中关村大街2号")));
		screen.tap("供货").loaded();
		assertTrue(screen.texts().containsAll(asList("供货意向", "求购镀锌钢板", "华东钢材有限公司", "13800000001")));
		// Price is checked before quantity, and quantity before phone; a fixed-line style number
		// fails the phone check.
		assertEquals("请填写价格", screen.tap("提交").toast());
		assertEquals("请填写数量", screen.type("et_price", "3900").tap("提交").toast());
		assertEquals("手机号格式不正确", screen.type("et_num", "20").type("et_tel", "021-1234").tap("提交").toast());
		screen.type("et_tel", "13800000001").tap("提交");
		Device.waitForToast("提交成功");
		Map<String, String> order = server.store().table("need_orders").get(0);
		// need_id 1, user_id 1 (the signed-in user), need_user_id 2, nums 20, price 3900, and the
		// prefilled company as buyer.
		assertEquals("1 1 2 20 3900 华东钢材有限公司", String.join(" ", order.get("need_id"), order.get("user_id"),
				order.get("need_user_id"), order.get("nums"), order.get("price"), order.get("buyer")));
	}

	@Test
	public void needPageCallsMapsAndCollects() throws Exception {
		StubServer server = Device.start();
		Device.signIn(server, "13800000001");
		Screen screen = Screen.supplyTab().tap("求购").open("所有分类").open("求购镀锌钢板");
		// The number dialed is the buyer's own, not the signed-in user's.
		assertEquals("tel:13800000002", screen.tap("电话").dialed());
		screen.tap("地图").loaded();
		// For a need item the map gets the address as an argument, where the sell page above
		// passed a longitude.
		assertEquals("北京市海淀区中关村大街2号", screen.shown.getArguments().getString("address"));
		screen.back().tap("收藏");
		Device.waitForToast("收藏成功");
		// The like for a need item carries type_id 2, against 3 for a sell item.
		assertEquals("2", server.store().find("likes", "object_id", "1").get("type_id"));
		// the buyer of this one has a fixed-line number: the need page dials mobiles only
		assertEquals("手机号格式不正确", screen.back().open("求购数控车床").tap("电话").toast());
		// with the backend gone and the item not cached, the page offers to load again
		server.stop();
		assertTrue(screen.back().open("求购无缝钢管").texts().contains("加载失败，点击重试"));
	}
}
