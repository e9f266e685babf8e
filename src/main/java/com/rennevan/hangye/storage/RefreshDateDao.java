/*
 * Keeps one refresh timestamp per flag and type pair in t_refreshdate. saveRefreshDate counts the
 * matching rows and then inserts or updates. findRefreshDate reads a row back into a CacheRecord.
 * The count and delete methods let callers cap the table's size. The date goes into storage as the
 * decimal text of a long and is parsed back with Long.valueOf.
 */
package com.rennevan.hangye.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rennevan.hangye.db.DatabaseHelper;
import com.rennevan.hangye.entity.CacheRecord;

/**
 * <p>Title: RefreshDateDao操作更新日期</p>
 * <p>Description: 更新日期</p>
 */
public final class RefreshDateDao
{
    /**
     * 用户自定义的数据库操作的实体
     */
    private DatabaseHelper database = null;

    /**
     * 构造函数，获取DatabaseHelper实例，实例化数据库对象
     * @param context 传进的上下文
     */
    public RefreshDateDao(final Context context)
    {
        database = DatabaseHelper.getInstance(context);
    }

    /**
     * 计算刷新日期记录数
     * @return anInt 刷新日期记录数
     */
    public final int countRefreshDates()
    {
        int anInt = 0;
        final SQLiteDatabase dbs = database.getReadableDatabase();
        final String sql = "SELECT COUNT(*) FROM t_refreshdate";
        final Cursor cursor = dbs.rawQuery(sql, null);
        if (cursor.moveToNext())
        {
            anInt = cursor.getInt(0);
        }
        cursor.close();
        return anInt;
    }

    /**
     * Short name that passes straight to saveRefreshDate.
     */
    public final long save(final CacheRecord cacheRecord) { return saveRefreshDate(cacheRecord); }

    /**
     * 保存刷新日期的数据库操作，判断数据是否存在，若无则插入，否则更新
     * @param cacheRecord 缓存实体
     * @return id 插入的行Id或更新的行数
     */
    public final long saveRefreshDate(final CacheRecord cacheRecord)
    {
        // The result means different things on each path: an insert returns the new row id, or -1
        // on failure, while an update returns how many rows changed.
        long id = 0;
        final SQLiteDatabase dbs = database.getWritableDatabase();
        final int type = cacheRecord.getType();
        final int flag = cacheRecord.getFlag();
        boolean record = false;
        final SQLiteDatabase db = database.getWritableDatabase();
        final String sql = "SELECT COUNT(*) FROM t_refreshdate"
                + " WHERE type=? AND flag=?";
        // type and flag are bound as string arguments to the count query.
        final Cursor cur = db.rawQuery(sql, new String[] {
                String.valueOf(type), String.valueOf(flag)});
        if (cur.moveToNext())
        {
            record = cur.getInt(0) > 0;
        }
        cur.close();
        // With no matching pair, a new row is inserted. The nullColumnHack "date" only matters for
        // an empty ContentValues, which cannot happen here.
        if (!record)
        {
            final ContentValues values = new ContentValues();
            values.put("flag", cacheRecord.getFlag());
            values.put("type", cacheRecord.getType());
            // The long is stored as text; for example, 12345 becomes "12345".
            values.put("date", cacheRecord.getDate() + "");
            id = dbs.insert("t_refreshdate", "date", values);
        }
        else
        {
            final ContentValues values = new ContentValues();
            values.put("date", cacheRecord.getDate() + "");
            final String where = "flag=? AND type=?";
            // Every row with this flag and type gets the new date, so the usual return value is 1.
            id = dbs.update("t_refreshdate", values, where,
                    new String[] {cacheRecord.getFlag() + "",
                            cacheRecord.getType() + ""});
        }
        return id;
    }

    /**
     * 根据flag和type在数据库中查询数据
     * @param flag 标识位
     * @param type 类型
     * @return record 缓存信息实体
     */
    public final CacheRecord findRefreshDate(final int flag, final int type)
    {
        CacheRecord record = null;
        final SQLiteDatabase dbs = database.getWritableDatabase();
        // flag and type are ints, so they are written into the SQL text directly. Only the first
        // matching row is read, and null is returned if there is none.
        final Cursor cursor = dbs.rawQuery("SELECT * FROM t_refreshdate"
                        + " WHERE flag=" + flag
                        + " AND type=" + type, null);
        if (cursor.moveToNext())
        {
            record = new CacheRecord();
            record.setId(cursor.getInt(cursor
                    .getColumnIndex("id")));
            record.setFlag(cursor.getInt(cursor
                    .getColumnIndex("flag")));
            record.setType(cursor.getInt(cursor
                    .getColumnIndex("type")));
            // The stored text is turned back into a long; a null or non-numeric date would throw
            // here.
            record.setDate(Long.valueOf(cursor.getString(cursor
                    .getColumnIndex("date"))));
        }
        cursor.close();
        return record;
    }

    /**
     * 删除最早的100条刷新日期记录
     * @return 删除的行数
     */
    public final int deleteOldRefreshDates()
    {
        // Unlike the InfoReaderDao trim, this one matches on id, so at most the 100 rows with the
        // lowest id values are deleted.
        return database.getWritableDatabase().delete(
                "t_refreshdate",
                " id IN(SELECT id FROM t_refreshdate"
                        + " ORDER BY id LIMIT 0,100) ", null);
    }

}
