/*
 * Exercises a signed-in company's user centre against a stub server started anew for each test,
 * always beginning from the shop index screen the setup waits for. Tests open menu items by their
 * position in lv_container, so the order of the menu is part of what is checked. Beyond navigation
 * they cover the order badge fed by OrderCountService, the certification page's dial intent, a
 * two-step password change using a code read from the server log, and logging out and back in as
 * another account.
 */
package com.rennevan.hangye.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.fragment.*;
import com.rennevan.hangye.service.OrderCountService;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The user centre of a signed-in company, opened from the company tab. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
	private StubServer server;
	private Screen screen;
	/**
	 * The Robolectric application cast to the app's own class, for its preferences and the
	 * services it starts.
	 */
	private final MainApp app = (MainApp) RuntimeEnvironment.getApplication();

	@Before
	public void openUserCentre() throws Exception {
		server = Device.start();
		screen = new Screen(Device.userCentre(server));
		// Waiting here means each test's first tap lands on the user centre's menu list.
		screen.waitFor(MyShopIndexFragment.class);
	}

	/**
	 * Positions are zero-based rows; as the first test's list shows, 6 is certification and 7
	 * account management.
	 */
	private void openMenuItem(int position) {
		Device.tapItem((ListView) screen.view("lv_container"), position);
	}

	@Test
	public void eachMenuItemOpensItsScreen() {
		// Expected screens in menu order; each is opened, then popped off the back stack so the
		// next tap starts from the index again.
		List<Class<?>> screens = Arrays.asList(MyCompanyManagerFragment.class, MySupplyListFragment.class,
				MyOrderListFragment.class, MyCollectionListFragment.class, MyMessageListFragment.class,
				MyNotifyListFragment.class, MyRegFragment.class, MyAccountMangerFragment.class);
		for (int i = 0; i < screens.size(); i++) {
			openMenuItem(i);
			screen.waitFor(screens.get(i));
			screen.tab.getSupportFragmentManager().popBackStack();
			screen.waitFor(MyShopIndexFragment.class);
		}
	}

	@Test
	public void theOrderBadgeCountsTheUnseenOrders() {
		// Both order tables are emptied so only the rows added here count: one unseen sell order
		// and one unseen need order for user 1 make 2, while the seen need order must not count.
		server.store().table("sell_orders").clear();
		server.store().table("need_orders").clear();
		server.store().table("sell_orders").add(Map.of("sell_user_id", "1", "seen", "0"));
		server.store().table("need_orders").add(Map.of("need_user_id", "1", "seen", "0"));
		server.store().table("need_orders").add(Map.of("need_user_id", "1", "seen", "1"));
		// Robolectric only records started services, so the test builds OrderCountService from
		// that recorded intent and runs one command to make it count.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(OrderCountService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(OrderCountService.class, started).create().startCommand(0, 1);
		Device.idleUntil(() -> screen.texts().contains("2"));
		// The badge text and the stored order_count preference must agree.
		assertEquals("2", app.getPreference("order_count", "0"));
	}

	@Test
	public void applyForCertificationShowsTheTextAndDialsTheNumber() {
		openMenuItem(6);
		screen.waitFor(MyRegFragment.class);
		// The text shown is the reg_des field of the server's app row.
		assertTrue(screen.texts().contains(server.store().table("app").get(0).get("reg_des")));
		screen.click("btn_post");
		Intent dial = Device.started();
		// ACTION_DIAL only opens the dialer with the number filled in.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008001234", dial.getDataString());
	}

	@Test
	public void changesThePasswordWithTheCodeTheServerSends() {
		openMenuItem(7);
		screen.waitFor(MyAccountMangerFragment.class);
		screen.click("btn_updatepwd").waitFor(UpdateMyPwdFragment.class);
		// Checks run in turn before any code is asked for: "12" is under 6 characters, then
		// "abc-123" has the right length but a character that is neither letter nor digit.
		screen.type("et_pwd", "12").click("btn_updatepwd");
		Device.waitForToast("请输入6至16位的新密码");
		screen.type("et_pwd", "abc-123").click("btn_updatepwd");
		Device.waitForToast("新密码只能是字母或数字");
		screen.type("et_pwd", "abc12345").click("btn_updatepwd");
		// Waits for exactly one log entry and takes the text after its last space as the code.
		String code = Screen.sms(server, 1);
		Device.idleUntil(() -> screen.view("ll_step2").isShown());
		// The "x" prefix makes the code wrong on purpose, so the refusal can be seen before the
		// real code is sent.
		screen.type("et_code", "x" + code).click("btn_updatepwd2");
		Device.waitForToast("验证码不正确");
		screen.type("et_code", code).click("btn_updatepwd2");
		screen.waitFor(MyAccountMangerFragment.class);
		assertEquals("abc12345", server.store().find("users", "user_id", "1").get("password"));
	}

	@Test
	public void logOutForgetsTheUserAndItsOrderBadgeAndLeavesTheUserCentre() {
		// A nonzero badge is seeded so the test can check that logging out clears it and the next
		// login does not show it.
		app.putPreference("order_count", "2");
		openMenuItem(7);
		screen.waitFor(MyAccountMangerFragment.class);
		screen.click("btn_exit").waitFor(ShopIndexFragment.class);
		// A user id of 0 means no user is saved any more.
		assertEquals(0, app.getUserPrefs().loadUser().getId());
		screen.click("btn_right").waitFor(LoginFragment.class);
		// Signs in as a second account, whose user centre must show its own phone and no "2"
		// badge.
		screen.type("et_tel", "13800000002").type("et_pwd", "654321").click("btn_login");
		screen.waitFor(MyShopIndexFragment.class);
		assertTrue(screen.texts().contains("登录帐号：13800000002"));
		assertFalse(screen.texts().contains("2"));
	}
}
