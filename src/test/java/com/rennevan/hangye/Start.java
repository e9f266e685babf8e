package com.rennevan.hangye;

import android.app.Activity;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command (README): runs the app in Robolectric against the stand-in backend, from the launcher
 * through MainActivity to the news tab, then through the other tabs, printing what each screen shows.
 * Its name keeps surefire from running it with the tests. A tall screen shows a whole page of each list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Start {
	@Test
	public void run() throws Exception {
		Device.start();
		TabBaseActivity tab = Device.launch();
		// Activities shown before the tabs are printed with their whole window. Tab activities are
		// printed in the loop below.
		for (Activity activity : Device.shown) {
			if (activity instanceof TabBaseActivity) {
				continue;
			}
			System.out.println("== " + activity.getClass().getSimpleName() + ": "
					+ String.join(" | ", Device.texts(activity.getWindow().getDecorView())));
		}
		// Tab 0 is already shown after launch, so only tabs 1 to 4 are tapped.
		for (int i = 0; i < 5; i++) {
			if (i > 0) {
				tab = Device.tapTab(tab, i);
			}
			Fragment screen = Device.loaded(tab); // its data there: its loading view gone
			System.out.println("== " + tab.getClass().getSimpleName() + " / " + screen.getClass().getSimpleName());
			System.out.println("   " + String.join(" | ", Device.texts(screen.getView())));
		}
	}
}
