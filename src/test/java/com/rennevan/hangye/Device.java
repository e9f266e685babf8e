package com.rennevan.hangye;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.entity.UserInfo;
import com.rennevan.hangye.util.QuickHttpClient;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import stubserver.StubServer;

/**
 * What plays the device and the network in tests and the start command: the stand-in backend on the port
 * res/raw/configure names, mounted external storage, and the main looper run until a screen has its data.
 */
public final class Device {
	/** The activities built so far, one per class, as the system keeps them for reorder-to-front. */
	private static final Map<Class<?>, ActivityController<? extends Activity>> running = new HashMap<Class<?>, ActivityController<? extends Activity>>();
	private static ActivityController<? extends Activity> front;
	/** Every activity shown since the launch, in order. */
	public static final List<Activity> shown = new ArrayList<Activity>();

	private Device() {
	}

	/** Starts (or resets) the stand-in backend and mounts external storage. */
	public static StubServer start() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		QuickHttpClient.closeCache();
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		String configure = new String(Files.readAllBytes(Paths.get("src/main/res/raw/configure")), StandardCharsets.ISO_8859_1);
		Matcher matcher = Pattern.compile("WEB_SITE=http://127\\.0\\.0\\.1:(\\d+)").matcher(configure);
		if (!matcher.find()) {
			throw new IllegalStateException("res/raw/configure names no WEB_SITE on this machine");
		}
		return StubServer.start(Integer.parseInt(matcher.group(1)), "stubs/server/seed.txt");
	}

	/** Starts the app from its launcher and follows it to the first tab, whose activity it returns. */
	public static TabBaseActivity launch() {
		running.clear();
		shown.clear();
		front = null;
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		show(LauncherActivity.class, intent);
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		follow();
		return (TabBaseActivity) follow();
	}

	/** Taps a tab of the tab bar (0 = news ... 4 = more) and returns the tab's activity. */
	public static TabBaseActivity tapTab(TabBaseActivity from, int index) {
		from.findViewById(from.getResources().getIdentifier("tab_" + (index + 1), "id", from.getPackageName())).performClick();
		return (TabBaseActivity) follow();
	}

	/** Builds (or brings to the front) the activity of the next intent the app started, and returns it. */
	public static Activity follow() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null) {
			throw new AssertionError("the app started no activity of its own: " + intent);
		}
		try {
			return show(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static Activity show(Class<? extends Activity> type, Intent intent) {
		if (front != null && !front.get().isFinishing()) {
			front.pause().stop();
		}
		ActivityController<? extends Activity> controller = running.get(type);
		if (controller != null && !controller.get().isFinishing()
				&& (intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
			controller.newIntent(intent).restart().start().resume();
		} else {
			controller = Robolectric.buildActivity(type, intent).setup();
			running.put(type, controller);
		}
		front = controller;
		shown.add(controller.get());
		idle();
		return controller.get();
	}

	/** The fragment a tab shows now. */
	public static Fragment fragment(TabBaseActivity tab) {
		idle();
		return tab.getSupportFragmentManager().findFragmentById(
				tab.getResources().getIdentifier("fl_content", "id", tab.getPackageName()));
	}

	/** Signs the seeded user with this phone in, as a login would save it. */
	public static void signIn(StubServer server, String phone) {
		Map<String, String> row = server.store().find("users", "phone", phone);
		UserInfo user = new UserInfo();
		user.setId(Integer.parseInt(row.get("user_id")));
		user.setRealname(row.get("name"));
		user.setUsername(row.get("call"));
		user.setTel(phone);
		user.setBelieve("1".equals(row.get("is_reg")));
		((MainApp) RuntimeEnvironment.getApplication()).getUserPrefs().saveUser(user);
	}

	/** The texts of the visible TextViews (buttons and list rows included) under a view, in screen order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE || view.isLaidOut() && view.getHeight() == 0) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; work on other threads gets up to ten seconds. */
	public static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("the screen did not reach the expected state");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}
