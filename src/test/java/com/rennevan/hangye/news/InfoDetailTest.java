/*
 * Opens the third headline from the news tab and checks the detail screen. This covers the
 * WebView's URL, the banner route to another item, the JavaScript bridge that opens a picture,
 * collecting behind a login, and three share choices. A fresh StubServer is started before each
 * test, and pageUrl is built from its base URL. Share choices are made by item index in the latest
 * AlertDialog: 0 leads to the Weibo screen, 1 to a bound account and 2 to WeChat.
 */
package com.rennevan.hangye.news;

import static com.rennevan.hangye.news.Screens.newsTab;
import static com.rennevan.hangye.Device.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.TabBaseActivity;
import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.entity.AuthAccount;
import com.rennevan.hangye.fragment.LoginFragment;
import com.rennevan.hangye.fragment.OauthShareFragment;
import com.rennevan.hangye.fragment.WriteShareFragment;

import java.lang.reflect.Method;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InfoDetailTest {
	/**
	 * Started anew in startServer before each test; its base URL prefixes every detail and file
	 * address checked below.
	 */
	private StubServer server;
	/**
	 * The detail address without the news id; for example, news 3 loads pageUrl + "3".
	 */
	private String pageUrl;

	@Before
	public void startServer() throws Exception {
		server = Device.start();
		pageUrl = server.baseUrl() + "/news/detail?id=";
	}

	/** The news tab's third headline (十二月钢材价格小幅回升, news 3), opened. */
	private static Fragment openHeadline(TabBaseActivity tab) {
		// Row index 2 is the third headline. The detail replaces the list in the same tab, so the
		// current fragment is read again after the tap.
		Device.tapRow(Device.fragment(tab).getView(), 2);
		return Device.fragment(tab);
	}

	/**
	 * The detail's WebView, whose Robolectric shadow records the last loaded URL and registered
	 * JavaScript interfaces.
	 */
	private static WebView page(Fragment detail) {
		return (WebView) view(detail, "wv_content");
	}

	@Test
	public void headlineBannerAndPicturesOpen() throws Exception {
		TabBaseActivity tab = newsTab();
		Fragment detail = openHeadline(tab);
		assertEquals(pageUrl + "3", shadowOf(page(detail)).getLastLoadedUrl());
		assertTrue(Device.texts(detail.getView()).contains("资讯"));
		view(detail, "btn_left").performClick();
		// After going back to the index, item 1 of the banner (the first child of fpv_container)
		// opens news 2.
		Device.tapItem((AdapterView<?>) ((ViewGroup) view(Device.fragment(tab), "fpv_container")).getChildAt(0), 1);
		detail = Device.fragment(tab);
		assertEquals(pageUrl + "2", shadowOf(page(detail)).getLastLoadedUrl());
		// the page's picture, tapped, calls XfAndroid.showPic
		Object bridge = shadowOf(page(detail)).getJavascriptInterface("XfAndroid");
		// The bridge method is invoked by reflection, as a page script would call it.
		// setAccessible lets the call through even when the bridge class is not public.
		Method showPic = bridge.getClass().getMethod("showPic", String.class);
		showPic.setAccessible(true);
		showPic.invoke(bridge, server.baseUrl() + "/files/banner2.png");
		// The bridge starts the picture screen through the main looper, so the test idles before
		// following the started activity.
		Device.idle();
		assertEquals(server.baseUrl() + "/files/banner2.png", Device.follow().getIntent().getStringExtra("src"));
	}

	@Test
	public void collectingNeedsLoginAndIsStoredOnce() throws Exception {
		TabBaseActivity tab = newsTab();
		view(openHeadline(tab), "ibtn_collection").performClick();
		Device.idle();
		// Signed out, collecting leads to the login screen instead of storing a like.
		assertTrue(Device.fragment(tab) instanceof LoginFragment);
		// Popping the login screen returns to the detail, which is reused after signing in.
		tab.getSupportFragmentManager().popBackStack();
		Device.signIn(server, "13800000001");
		Fragment detail = Device.fragment(tab);
		view(detail, "ibtn_collection").performClick();
		Device.waitForToast("收藏成功");
		// type_id 1 is the news type, object_id 3 the opened headline, and like_id 1 shows it is
		// the first like stored.
		assertEquals("[{user_id=1, type_id=1, object_id=3, like_id=1}]", server.store().table("likes").toString());
		view(detail, "ibtn_collection").performClick();
		Device.waitForToast("您已经收藏过了");
		// A second tap is refused with a toast and adds no row.
		assertEquals(1, server.store().table("likes").size());
	}

	@Test
	public void weiboShareOpensShareScreenThenBinding() throws Exception {
		TabBaseActivity tab = newsTab();
		view(openHeadline(tab), "ibtn_share").performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Device.idle();
		Fragment share = Device.fragment(tab);
		assertTrue(share instanceof WriteShareFragment);
		// The share text joins the bracketed label, the title and the detail URL; for example,
		// news 3 ends with pageUrl + "3".
		assertTrue(Device.texts(share.getView()).contains("【行业】十二月钢材价格小幅回升，详细地址：" + pageUrl + "3"));
		// No account is saved in this test, so the screen reports it unbound and its send button
		// leads to the OAuth screen.
		assertTrue(Device.texts(share.getView()).contains("尚未绑定帐号"));
		view(share, "btn_right").performClick();
		Device.idle();
		assertTrue(Device.fragment(tab) instanceof OauthShareFragment);
		assertTrue(Device.texts(Device.fragment(tab).getView()).contains("登录新浪微博"));
	}

	/**
	 * Saves auth params for slot 1 with an expiry 86,400,000 ms (one day) ahead. The share screen
	 * reached by item 1 therefore treats the account as bound.
	 */
	@Test
	public void boundTencentAccountShowsBoundCarriesItsOpenidAndRefusesOverlongPost() throws Exception {
		((MainApp) RuntimeEnvironment.getApplication()).getNetworkManager().saveAuthParams(Map.of("access_token_1", "token",
				"openid_1", "OPENID1", "expires_in_date_1", String.valueOf(System.currentTimeMillis() + 86400000L)));
		TabBaseActivity tab = newsTab();
		view(openHeadline(tab), "ibtn_share").performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Device.idle();
		Fragment share = Device.fragment(tab);
		assertTrue(Device.texts(share.getView()).contains("已绑定帐号"));
		// shareInfo is private, so reflection reads it to check that the saved openid was carried
		// over.
		AuthAccount account = ReflectionHelpers.getField(share, "shareInfo");
		assertEquals("OPENID1", account.getExtras().get("openid"));
		// Replacing the NUL chars of a 141-char array yields 141 copies of 字, one over the 140
		// limit named in the toast.
		Device.type(view(share, "et_content"), new String(new char[141]).replace('\0', '字'));
		assertTrue(Device.texts(share.getView()).contains("超出"));
		view(share, "btn_right").performClick();
		assertEquals("分享内容超出140字", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wechatShareNeedsWechatInstalled() throws Exception {
		TabBaseActivity tab = newsTab();
		Fragment detail = openHeadline(tab);
		view(detail, "ibtn_share").performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		// Without the com.tencent.mm package installed, the WeChat choice only shows a toast.
		assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Adding a PackageInfo with that name to the shadow package manager is enough for the app
		// to find WeChat.
		shadowOf(app.getPackageManager()).installPackage(wechat);
		view(detail, "ibtn_share").performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent sent = Device.started();
		assertEquals("com.tencent.mm", sent.getPackage());
		// The text sent is the title, a space and the detail URL.
		assertEquals("十二月钢材价格小幅回升 " + pageUrl + "3", sent.getStringExtra(Intent.EXTRA_TEXT));
	}
}
