package com.rennevan.hangye;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.entity.Catalog;
import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.entity.UserInfo;
import com.rennevan.hangye.util.QuickHttpClient;
import com.rennevan.hangye.view.PullListView;
import com.rennevan.hangye.view.PullRefreshListView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * What plays the device and the network in tests and the start command: the stand-in backend on the port
 * res/raw/configure names, mounted external storage, and the main looper run until a screen has its data;
 * and the user's hand on a screen: views found by id name or text, taps, typing, list rows, the gallery.
 */
public final class Device {
	/** The activities built so far, one per class, as the system keeps them for reorder-to-front. */
	private static final Map<Class<?>, ActivityController<? extends Activity>> running = new HashMap<Class<?>, ActivityController<? extends Activity>>();
	/**
	 * The activity last shown. It is paused and stopped before the next one is shown.
	 */
	private static ActivityController<? extends Activity> front;
	/** Every activity shown since the launch, in order. */
	public static final List<Activity> shown = new ArrayList<Activity>();

	private static StubServer server;

	private Device() {
	}

	/** Starts (or resets) the stand-in backend and mounts external storage. */
	public static StubServer start() throws IOException {
		// Storage is mounted and closeCache drops any cache left by an earlier test, before the
		// app opens its cache again.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		QuickHttpClient.closeCache();
		// Registers 100000 blocks, with 50000 free and 50000 available.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		String configure = new String(Files.readAllBytes(Paths.get("src/main/res/raw/configure")), StandardCharsets.ISO_8859_1);
		Matcher matcher = Pattern.compile("WEB_SITE=http://127\\.0\\.0\\.1:(\\d+)").matcher(configure);
		if (!matcher.find()) {
			throw new IllegalStateException("res/raw/configure names no WEB_SITE on this machine");
		}
		server = StubServer.start(Integer.parseInt(matcher.group(1)), "stubs/server/seed.txt");
		return server;
	}

	/** Starts the app from its launcher and follows it to the first tab, whose activity it returns. */
	public static TabBaseActivity launch() {
		// These fields are static, so state from an earlier launch in the same JVM is cleared
		// first.
		running.clear();
		shown.clear();
		front = null;
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		show(LauncherActivity.class, intent);
		// The launcher starts its next activity later on the looper, so wait for that intent
		// before following it.
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// Two hops: first the launcher's intent, then that activity's intent to the first tab.
		// Only the second activity is returned.
		follow();
		return (TabBaseActivity) follow();
	}

	/** Taps a tab of the tab bar (0 = news ... 4 = more) and returns the tab's activity. */
	public static TabBaseActivity tapTab(TabBaseActivity from, int index) {
		// Tab views are named tab_1 to tab_5, so index 0 taps tab_1.
		from.findViewById(id("tab_" + (index + 1))).performClick();
		return (TabBaseActivity) follow();
	}

	/** Builds (or brings to the front) the activity of the next intent the app started, and returns it. */
	public static Activity follow() {
		Intent intent = started();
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
		// Mirrors the system: the previous front is paused and stopped unless it is finishing.
		if (front != null && !front.get().isFinishing()) {
			front.pause().stop();
		}
		ActivityController<? extends Activity> controller = running.get(type);
		// An instance is reused only if it is still live and the intent asks for REORDER_TO_FRONT.
		// Otherwise a fresh one replaces the map entry.
		if (controller != null && !controller.get().isFinishing()
				&& (intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
			controller.newIntent(intent).restart().start().resume();
		} else {
			controller = Robolectric.buildActivity(type, intent).setup();
			running.put(type, controller);
		}
		front = controller;
		shown.add(controller.get());
		// Lets work posted during creation or resume run before the caller looks at the screen.
		idle();
		return controller.get();
	}

	/** The fragment a tab shows now. */
	public static Fragment fragment(TabBaseActivity tab) {
		idle();
		return tab.getSupportFragmentManager().findFragmentById(id("fl_content"));
	}

	/** The screen a tab shows, once it is there, shows no loading view and the app's requests have ended. */
	public static Fragment loaded(TabBaseActivity tab) {
		int loading = id("il_loading");
		// find looks only at shown views, so a hidden il_loading counts as gone.
		idleUntil(() -> fragment(tab).getView() != null && find(fragment(tab).getView(), v -> v.getId() == loading) == null);
		// A visible screen can still have requests running; settle waits for the backend to go
		// quiet.
		settle();
		return fragment(tab);
	}

	/** Runs the main looper until the backend has been quiet for a moment (a refresh a screen started has ended). */
	public static void settle() {
		idleUntil(() -> server.quietFor(400));
	}

	/** Runs the main looper until the tab shows a screen of this class. */
	public static void waitFor(TabBaseActivity tab, Class<?> screen) {
		idleUntil(() -> screen.isInstance(fragment(tab)));
	}

	/** The seeded company (13800000001) signed in, in its user centre: the shop tab's right button. */
	public static TabBaseActivity userCentre(StubServer server) {
		signIn(server, "13800000001");
		TabBaseActivity tab = tapTab(launch(), 3);
		click(view(fragment(tab), "btn_right"));
		return tab;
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
		// Hidden views, and laid-out views of zero height, are skipped along with their children.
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

	/** The id of a view named in res/ (R's numbers don't matter). */
	public static int id(String name) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.rennevan.hangye");
	}

	public static View view(View root, String id) {
		return root.findViewById(id(id));
	}

	public static View view(Fragment screen, String id) {
		return view(screen.getView(), id);
	}

	/** The first view under root (root included) that is shown and passes the test, or null. */
	private static View find(View root, Predicate<View> test) {
		// isShown also needs every ancestor visible, so views inside hidden parents never match.
		if (root.isShown() && test.test(root)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), test);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The shown TextView (or button) under root with this text, or null. */
	public static View withText(View root, String text) {
		return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
	}

	public static void click(View view) {
		view.performClick();
		idle();
	}

	public static void type(View field, String text) {
		((TextView) field).setText(text);
	}

	public static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** Taps a tab of a SelectedTabView (siv_tab). */
	public static void selectTab(View tabs, int index) {
		click(((ViewGroup) ((ViewGroup) tabs).getChildAt(index)).getChildAt(0));
	}

	/** Taps an item of a list, grid or menu by its position. */
	public static void tapItem(AdapterView<?> list, int position) {
		// No row view is passed, and the id equals the position.
		list.performItemClick(null, position, position);
		idle();
	}

	/** The list of a pull-to-refresh list screen (or tab page). */
	public static PullListView list(View root) {
		return ((PullRefreshListView) view(root, "ptrlv_container")).getListView();
	}

	/** The titles (names of categories) of all rows of a list screen, scrolled into view or not. */
	public static List<String> rows(View root) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list(root).getListAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object row = adapter.getItem(i);
			rows.add(row instanceof Catalog ? ((Catalog) row).getName() : ((ListItem) row).getTitle());
		}
		return rows;
	}

	/** Taps a row of a list screen as the user would (row 0 is the first data row, past the pull header). */
	public static void tapRow(View root, int row) {
		PullListView list = list(root);
		// Positions count the header views plus one more leading row. With no added headers, row 0
		// is position 1.
		tapItem(list, row + list.getHeaderViewsCount() + 1);
	}

	/** Scrolls the list of a list screen to its end, which asks for the next page. */
	public static void scrollToEnd(View root) {
		PullListView list = list(root);
		// Reports every item as visible and then an idle scroll state, which is the pair that asks
		// for the next page.
		shadowOf(list).getOnScrollListener().onScroll(list, 0, list.getCount(), list.getCount());
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Swipes a list row to the left, which shows its delete button. */
	public static void swipeLeft(ListView list, View row) {
		float y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// Down at x 200, up at x 100 after 100 ms: a 100-pixel leftward move through the row's
		// vertical middle.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, y, 0));
		idle();
	}

	/** Answers the picture dialog shown with its first item (the gallery), and the gallery with this file. */
	public static void pickPicture(Activity activity, File file) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		Uri uri = Uri.parse("content://gallery/images/" + file.getName());
		// Any column the app asks for answers with the file's path.
		shadowOf(activity.getContentResolver()).setCursor(uri, new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public int getColumnIndexOrThrow(String column) {
				return 0;
			}

			@Override
			public String getString(int column) {
				return file.getPath();
			}

			@Override
			public void deactivate() {
			}
		});
		// The pick intent captured above is answered with the content URI whose cursor was just
		// set.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		idle();
	}

	/** The next intent the app started an activity with (taken off the list), or null. */
	public static Intent started() {
		// The intent is taken off the list, so each call sees the next one and a second call may
		// get null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static void waitForToast(String text) {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; work on other threads gets up to ten seconds. */
	public static void idleUntil(BooleanSupplier condition) {
		// The deadline is 10 s of wall-clock time, and the looper is drained every 20 ms until
		// then. An interrupt ends the wait without failing.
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
