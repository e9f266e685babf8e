/*
 * Static helpers that share no state beyond two compiled patterns: resource lookup by name, toasts
 * that reuse one Toast object, relative refresh-time and date formatting, phone number checks, URL
 * suffix matching, bitmap download, percent and row arithmetic, query-string parsing and closing
 * the task's activities. Several public methods only forward to another method under a different
 * name, so the behaviour lives in the one they call.
 */
package com.rennevan.hangye.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.rennevan.hangye.entity.UserInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 资源与常用工具：按名称取资源id、提示、时间与日期格式化、号码校验等
 */
public final class ResourceUtil {
	/**
	 * Eleven digits, a 1 followed by 3 to 9: "13812345678" passes and "12812345678" fails.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * An optional country code of up to four digits with an optional plus and dash, then a three-
	 * or four-digit area code, an optional dash and seven or eight digits; otherwise a mobile
	 * number. "010-12345678" passes.
	 */
	private static final Pattern PHONE = Pattern.compile("^(\\+?\\d{1,4}-?)?\\d{3,4}-?\\d{7,8}$|^1[3-9]\\d{9}$");

	/**
	 * 按名称和类型取资源id，找不到时返回-1
	 */
	public static int getResourceId(Context context, String name, String type) {
		int id = context.getResources().getIdentifier(name, type, context.getPackageName());
		// getIdentifier reports a missing resource as 0, which is turned into -1 here.
		return id == 0 ? -1 : id;
	}

	public static int getResId(Context context, String name, String type) {
		return getResourceId(context, name, type);
	}

	/**
	 * 显示提示，重复使用已有的Toast
	 */
	public static Toast showToast(Context context, Toast toast, String text) {
		// Reusing the caller's Toast swaps its text, so quick repeated calls update one toast
		// instead of queueing several; the caller keeps the returned Toast and passes it back next
		// time.
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
		return toast;
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static Toast updateToast(Context context, Toast toast, String text) {
		return showToast(context, toast, text);
	}

	public static Toast showResultToast(Context context, Toast toast, String text) {
		return showToast(context, toast, text);
	}

	public static Toast makeToast(Context context, Toast toast, String text) {
		return showToast(context, toast, text);
	}

	public static Toast showMessageToast(Context context, Toast toast, String text) {
		return showToast(context, toast, text);
	}

	public static Toast showToastMessage(Context context, Toast toast, String text) {
		return showToast(context, toast, text);
	}

	/**
	 * 上次刷新时间的描述
	 * @param time 上次刷新的时间，0为从未刷新
	 * @param now 当前时间
	 */
	public static String formatRefreshTime(long time, long now) {
		if (time <= 0) {
			return "最后更新：从未更新";
		}
		// Whole minutes, truncated: 90 minutes reads as 1 hour and 1500 minutes as 1 day. A time
		// later than now gives a negative count, which reads as just now.
		long minutes = (now - time) / 60000;
		if (minutes < 1) {
			return "最后更新：刚刚";
		} else if (minutes < 60) {
			return "最后更新：" + minutes + "分钟前";
		} else if (minutes < 60 * 24) {
			return "最后更新：" + minutes / 60 + "小时前";
		}
		return "最后更新：" + minutes / (60 * 24) + "天前";
	}

	public static String formatTime(long time, long now) {
		return formatRefreshTime(time, now);
	}

	/**
	 * 日期格式转换，无法解析时原样返回
	 */
	public static String formatDate(String date, String fromPattern, String toPattern) {
		if (date == null) {
			return "";
		}
		try {
			// New formatters are made on each call, in the default locale. Only ParseException is
			// caught, so an invalid pattern's IllegalArgumentException propagates.
			return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	public static boolean isLoggedIn(UserInfo user) {
		return user != null && user.getId() > 0;
	}

	/** 手机号码 */
	public static boolean isMobileNumber(String number) {
		// The number is trimmed first, so surrounding spaces are accepted.
		return number != null && MOBILE.matcher(number.trim()).matches();
	}

	/** 手机或固定电话号码 */
	public static boolean isPhoneNumber(String number) {
		return number != null && PHONE.matcher(number.trim()).matches();
	}

	/**
	 * 地址以其中某个后缀结尾时返回该后缀，否则返回null
	 */
	public static String findSuffix(String url, String[] suffixes) {
		if (url != null) {
			// Only the URL is lowercased, so suffixes must be given in lower case; the first match
			// in array order wins, e.g. ".jpg" for "A.JPG".
			String lower = url.toLowerCase();
			for (String suffix : suffixes) {
				if (lower.endsWith(suffix)) {
					return suffix;
				}
			}
		}
		return null;
	}

	public static Bitmap downloadBitmap(String url) {
		HttpURLConnection con = null;
		try {
			// Connect and read timeouts are 30 seconds. An IOException, including an HTTP error
			// status from getInputStream, gives null, and decodeStream also gives null for
			// undecodable data; once opened, the connection is disconnected in finally.
			con = initConnection((HttpURLConnection) new URL(url).openConnection(), 30000);
			InputStream in = con.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	public static HttpURLConnection initConnection(HttpURLConnection con, int timeout) {
		con.setConnectTimeout(timeout);
		con.setReadTimeout(timeout);
		return con;
	}

	/** 已完成的百分比 */
	public static int getPercent(int done, int total) {
		// Multiplied as a long so large counts don't overflow int. 3 of 8 gives 37, truncated, and
		// a zero or negative total gives 0.
		return total <= 0 ? 0 : (int) (done * 100L / total);
	}

	/** 两个一行时的行数 */
	public static int getRowCount(int count) {
		// Rounds up: 5 items make 3 rows.
		return (count + 1) / 2;
	}

	/**
	 * 解析k=v&amp;k2=v2形式的参数，键加上"_"与平台标识
	 */
	public static Map<String, String> parseUrlParams(String params, int flag) {
		Map<String, String> map = new HashMap<String, String>();
		// Pairs without '=' or with an empty key are skipped, later duplicates overwrite earlier
		// ones, and values are URL-decoded: "id=5&name=a+b" with flag 2 gives id_2=5 and name_2="a
		// b". A null string throws.
		for (String pair : params.split("&")) {
			int index = pair.indexOf('=');
			if (index > 0) {
				map.put(pair.substring(0, index) + "_" + flag, URLDecoder.decode(pair.substring(index + 1)));
			}
		}
		return map;
	}

	/** 退出应用：结束当前任务中的所有界面 */
	public static void exitApp(Context context) {
		// Any other kind of context does nothing.
		if (context instanceof Activity) {
			((Activity) context).finishAffinity();
		}
	}
}
