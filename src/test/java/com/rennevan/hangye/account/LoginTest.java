/*
 * Tests login and registration through the UI against the stub server. Before each test, the
 * backend is restarted from its seed and the app is launched. The test taps tab 3 and presses its
 * right button while signed out, then waits for the login screen. Each test types into fields by
 * id name, clicks, waits for a screen or a toast, and then checks the saved user or the server's
 * stored rows.
 */
package com.rennevan.hangye.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.CheckBox;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.fragment.AppInfoDetailFragment;
import com.rennevan.hangye.fragment.LoginFragment;
import com.rennevan.hangye.fragment.MyShopIndexFragment;
import com.rennevan.hangye.fragment.RegisterFragment;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Login and registration, from the company tab's user-centre button while logged out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private StubServer server;
	private Screen screen;

	@Before
	public void openLogin() throws Exception {
		// Restarting the server before every test gives each test fresh seeded data.
		server = Device.start();
		screen = new Screen(Device.tapTab(Device.launch(), 3));
		screen.click("btn_right").waitFor(LoginFragment.class);
	}

	/**
	 * Reads the id of the user saved in preferences. The failed-login test expects 0 when no login
	 * succeeded.
	 */
	private static int savedUserId() {
		return ((MainApp) RuntimeEnvironment.getApplication()).getUserPrefs().loadUser().getId();
	}

	@Test
	public void rightPasswordSavesTheUserAndOpensTheUserCentre() {
		screen.type("et_tel", "13800000001").type("et_pwd", "123456").click("btn_login");
		screen.waitFor(MyShopIndexFragment.class);
		// The seeded account 13800000001 with password 123456 has id 1.
		assertEquals(1, savedUserId());
		assertTrue(screen.texts().containsAll(java.util.Arrays.asList("华东钢材有限公司", "登录帐号：13800000001", "订单管理")));
	}

	@Test
	public void emptyFieldsAreRefusedAWrongPasswordShowsTheServersMessageAndNoServerAnError() {
		// The checks are tried in order: empty phone, empty password, the server's wrong-password
		// message, then no server at all.
		screen.type("et_tel", "").type("et_pwd", "123456").click("btn_login");
		Device.waitForToast("请填写手机号");
		screen.type("et_tel", "13800000001").type("et_pwd", "").click("btn_login");
		Device.waitForToast("请填写密码");
		screen.type("et_pwd", "000000").click("btn_login");
		Device.waitForToast("手机号或密码错误");
		// With the backend stopped, the next login request fails and the network error toast
		// shows. The screen stays on login and nothing is saved.
		server.stop();
		screen.type("et_pwd", "123456").click("btn_login");
		Device.waitForToast("网络连接失败，请稍后重试");
		assertTrue(Device.fragment(screen.tab) instanceof LoginFragment);
		assertEquals(0, savedUserId());
	}

	@Test
	public void registersWithThePasswordTheServerSends() {
		screen.click("btn_register").waitFor(RegisterFragment.class);
		// The agreement box is still unchecked, so a valid number is refused with the agreement
		// message.
		screen.type("et_tel", "13912345678").click("btn_register");
		Device.waitForToast("请先同意注册协议");
		// With the box still unchecked, a 7-digit number gets the format message, so the format
		// check runs before the agreement check.
		screen.type("et_tel", "1391234").click("btn_register");
		Device.waitForToast("手机号格式不正确");
		((CheckBox) screen.view("cb_agree")).setChecked(true);
		screen.type("et_tel", "13912345678").click("btn_register");
		// The password comes from the stub server through Screen.sms. It is later compared with
		// the stored user row.
		String password = Screen.sms(server, 1);
		Device.idleUntil(() -> screen.view("ll_step2").isShown());
		screen.type("et_pwd", password).click("btn_register2");
		screen.waitFor(LoginFragment.class);
		// Checks that the new user row stored the password that was sent, then logs in with it.
		Map<String, String> user = server.store().find("users", "phone", "13912345678");
		assertEquals(password, user.get("password"));
		screen.type("et_tel", "13912345678").type("et_pwd", password).click("btn_login");
		screen.waitFor(MyShopIndexFragment.class);
	}

	@Test
	public void registeringAKnownNumberShowsTheServersMessage() {
		screen.click("btn_register").waitFor(RegisterFragment.class);
		((CheckBox) screen.view("cb_agree")).setChecked(true);
		// 13800000002 is already in the seed, so the server's message is shown and step 1 stays
		// visible.
		screen.type("et_tel", "13800000002").click("btn_register");
		Device.waitForToast("该手机号已注册");
		assertTrue(screen.view("ll_step1").isShown());
	}

	@Test
	public void theAgreementLinkShowsTheOpenPlatformsPage() {
		screen.click("btn_register").waitFor(RegisterFragment.class);
		screen.click("tv_info").waitFor(AppInfoDetailFragment.class);
		Device.idleUntil(() -> screen.view("sv_container").isShown());
		assertTrue(screen.texts().contains("注册协议"));
		// The agreement text is read from the HTML last loaded into the WebView with a base URL.
		String html = shadowOf((WebView) screen.view("wv_content")).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("服务条款"));
	}
}
