/*
 * Drives the more tab through Robolectric against a stub server started fresh before each test. It
 * checks that the tab loads the about page from the server's base URL. It then plays the page's
 * script by calling the WebView's "more" JavaScript bridge to raise the update dialog, and follows
 * both dialog buttons. The update path is checked end to end: the positive button must leave the
 * server's installer bytes on external storage and start a view intent on that file. A last test
 * builds the common web detail activity from an intent, outside any tab, and checks that its back
 * key returns to the main activity.
 */
package com.rennevan.hangye.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.MainActivity;
import com.rennevan.hangye.activity.CommonWebDetailActivity;
import com.rennevan.hangye.config2.ApiUrls;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The more tab: its about page, the update check its page asks for, and the common web page. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	/**
	 * Replaced for each test; one test changes the versions table in its store before checking for
	 * an update again.
	 */
	private StubServer server;
	private Screen screen;

	@Before
	public void openMoreTab() throws Exception {
		// The server is started before the app is launched, so ApiUrls already point at its base
		// URL, as the first test checks; tab index 4 is the tab this class covers.
		server = Device.start();
		screen = new Screen(Device.tapTab(Device.launch(), 4));
	}

	/** The page's script calls more.checkUpdate(); here the test plays the page. */
	private AlertDialog checkUpdate() throws Exception {
		// Robolectric's WebView shadow keeps the objects added with addJavascriptInterface by
		// name, so the object the page sees as "more" is fetched directly.
		Object bridge = shadowOf((WebView) screen.view("wv_content")).getJavascriptInterface("more");
		Method check = bridge.getClass().getMethod("checkUpdate");
		// The bridge's class may not be public; without setAccessible, invoke could throw
		// IllegalAccessException even though the method itself is public.
		check.setAccessible(true);
		check.invoke(bridge);
		// A ProgressDialog is also an AlertDialog and may be the latest one while the check runs,
		// so the wait skips it and takes only a showing dialog of another kind.
		Device.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void showsTheOpenPlatformsAboutPage() {
		assertTrue(screen.texts().contains("更多"));
		// The second check ties the loaded URL to this test's stub server rather than to any
		// outside host.
		assertEquals(ApiUrls.aboutInfoUrl, shadowOf((WebView) screen.view("wv_content")).getLastLoadedUrl());
		assertTrue(ApiUrls.aboutInfoUrl.startsWith(server.baseUrl()));
	}

	@Test
	public void updateNowDownloadsTheInstaller() throws Exception {
		AlertDialog dialog = checkUpdate();
		// Title and notes come from the version reply of the stub server.
		assertEquals("发现新版本 2.0", shadowOf(dialog).getTitle().toString());
		assertEquals("1. 新增商家地图导航；2. 修复已知问题。", shadowOf(dialog).getMessage().toString());
		// The click only begins the download, so nothing is asserted until an ACTION_VIEW start is
		// queued.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.idleUntil(() -> Intent.ACTION_VIEW.equals(peekAction()));
		// The installer is expected at this path under external storage, and its bytes must equal
		// what the server serves as app.apk.
		File apk = new File(Environment.getExternalStorageDirectory(), "com.rennevan.hangye/download/com.rennevan.hangye.apk");
		assertArrayEquals(server.files().get("app.apk"), Files.readAllBytes(apk.toPath()));
		// The view intent must point at that local file, not at the server.
		assertEquals(Uri.fromFile(apk), Device.started().getData());
	}

	/**
	 * Peeks rather than takes the next started activity, so the queue stays intact for
	 * Device.started() afterwards; gives null while nothing has been started.
	 */
	private static String peekAction() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		return intent == null ? null : intent.getAction();
	}

	@Test
	public void laterClosesTheDialogAndAForcedUpdatesExitLeavesTheApp() throws Exception {
		AlertDialog dialog = checkUpdate();
		// While the version is not forced, the negative button reads "下次再说" and only dismisses the
		// dialog; the tab keeps running.
		assertEquals("下次再说", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Device.idle();
		assertFalse(dialog.isShowing());
		assertFalse(screen.tab.isFinishing());
		// Marks the first versions row as forced; the next check reads it back, relabels the same
		// button "退出系统" and makes it finish the tab.
		server.store().table("versions").get(0).put("forceupdate", "true");
		dialog = checkUpdate();
		assertEquals("退出系统", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Device.idle();
		assertTrue(screen.tab.isFinishing());
	}

	@Test
	public void theCommonWebPageShowsItsPageAndGoesBackToMain() {
		// An explicit intent carries the title and url extras the page shows.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebDetailActivity.class)
				.putExtra("title", "关于我们").putExtra("url", ApiUrls.aboutInfoUrl);
		CommonWebDetailActivity page = Robolectric.buildActivity(CommonWebDetailActivity.class, intent).setup().get();
		TextView title = page.findViewById(Device.id("tv_title"));
		assertEquals("关于我们", title.getText().toString());
		WebView web = page.findViewById(Device.id("wv_content"));
		assertEquals(ApiUrls.aboutInfoUrl, shadowOf(web).getLastLoadedUrl());
		// Earlier starts are cleared, so the activity checked below can only come from the back
		// key.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// Back is sent straight to onKeyDown; the page must finish and also start MainActivity
		// rather than just close.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
		assertEquals(MainActivity.class.getName(), Device.started().getComponent().getClassName());
	}
}
