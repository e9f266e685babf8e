/*
 * Opens the dialer with the number filled in but does not place the call; NEW_TASK lets it start
 * from a context that is not an activity, and dial does the same.
 */
package com.rennevan.hangye.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话：打开拨号界面并填入号码
 */
public final class CallUtil {
	public static void call(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void dial(Context context, String number) {
		call(context, number);
	}
}
