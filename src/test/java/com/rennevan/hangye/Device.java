package com.rennevan.hangye;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/**
 * What plays the device and the network in tests and the start command: the stand-in backend on the port
 * res/raw/configure names, mounted external storage, and the main looper run until a screen has its data.
 */
public final class Device {
	private Device() {
	}

	/** Starts (or resets) the stand-in backend and mounts external storage. */
	public static StubServer start() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String configure = new String(Files.readAllBytes(Paths.get("src/main/res/raw/configure")), StandardCharsets.ISO_8859_1);
		Matcher matcher = Pattern.compile("WEB_SITE=http://127\\.0\\.0\\.1:(\\d+)").matcher(configure);
		if (!matcher.find()) {
			throw new IllegalStateException("res/raw/configure names no WEB_SITE on this machine");
		}
		return StubServer.start(Integer.parseInt(matcher.group(1)), "stubs/server/seed.txt");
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
