/*
 * Counts and trims the t_inforeader table through the shared DatabaseHelper. A caller can compare
 * the count with a limit and then remove the oldest entries.
 */
package com.rennevan.hangye.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rennevan.hangye.db.DatabaseHelper;

/**
 * <p>Title: InfoReaderDao信息阅读记录</p>
 * <p>Description: 信息阅读记录的数据库操作</p>
 */
public final class InfoReaderDao
{
    /**
     * 用户自定义的数据库操作的实体
     */
    private DatabaseHelper database = null;

    /**
     * 构造函数，获取DatabaseHelper实例，实例化数据库对象
     * @param context 传进的上下文
     */
    public InfoReaderDao(final Context context)
    {
        database = DatabaseHelper.getInstance(context);
    }

    /**
     * 获取信息阅读记录数
     * @return anInt
     */
    public final int countInfoReaders()
    {
        int anInt = 0;
        final SQLiteDatabase dbs = database.getReadableDatabase();
        final String sql = "SELECT COUNT(*) FROM t_inforeader";
        final Cursor cursor = dbs.rawQuery(sql, null);
        // COUNT(*) always returns one row, so an empty table gives 0 here.
        if (cursor.moveToNext())
        {
            anInt = cursor.getInt(0);
        }
        cursor.close();
        return anInt;
    }

    /**
     * 删除最早的100条阅读记录
     * @return 删除的行数
     */
    public final int deleteOldestInfoReaders()
    {
        // The subquery takes the infoid values of the 100 rows with the lowest id. The delete then
        // removes every row that has one of those infoid values, so more than 100 rows can go. The
        // return value is the number of rows removed.
        return database.getWritableDatabase().delete(
                "t_inforeader",
                " infoid IN(SELECT infoid FROM t_inforeader"
                        + " ORDER BY id LIMIT 0,100) ", null);
    }

}
