/*
 * Opens the app's SQLite database and creates its two tables on first use, and getInstance hands
 * out one shared helper per application context. An upgrade drops both tables and calls onCreate
 * again, so stored refresh dates and read records are lost whenever VERSION rises.
 */
package com.rennevan.hangye.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用数据库：刷新日期表t_refreshdate与信息阅读记录表t_inforeader
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
	private static final String NAME = "hangye.db";
	private static final int VERSION = 1;
	private static DatabaseHelper instance;
	private final Context context;

	private DatabaseHelper(Context context) {
		super(context, NAME, null, VERSION);
		this.context = context;
	}

	/** 每个应用一个实例 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		// Keeping the application context rather than the caller's context stops the static
		// instance from holding an activity alive.
		Context app = context.getApplicationContext();
		// A new helper is built only when none exists or the held application context differs from
		// the current one.
		if (instance == null || instance.context != app) {
			instance = new DatabaseHelper(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE t_refreshdate (id INTEGER PRIMARY KEY AUTOINCREMENT, flag INTEGER, type INTEGER, date TEXT)");
		db.execSQL("CREATE TABLE t_inforeader (id INTEGER PRIMARY KEY AUTOINCREMENT, infoid INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping before onCreate is needed because CREATE TABLE fails if the table already
		// exists.
		db.execSQL("DROP TABLE IF EXISTS t_refreshdate");
		db.execSQL("DROP TABLE IF EXISTS t_inforeader");
		onCreate(db);
	}
}
