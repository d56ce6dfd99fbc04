/*
 * Owns the app's SQLite schema at version 3 and hands out one shared readable and one shared
 * writable database, each opened lazily through its own helper instance. A fresh install runs
 * seven create scripts taken from string resources and records version 3 in t_version. An upgrade
 * instead reads the stored version from that table, writes 3 back, and applies each missing
 * migration step in order. DbVersion reads the stored version through cursorToMap.
 */
package cn.brarolor.publisher.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.StringRes;
import cn.brarolor.publisher.common.resource.UiUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DbHelper extends SQLiteOpenHelper {

    /**
     * Shared across the process once opened; openReadable and openWritable are synchronized, so
     * each field is set only once.
     */
    public static SQLiteDatabase readableDatabase;
    public static SQLiteDatabase writableDatabase;

    private DbHelper(Context context, String databaseName) {
        super(context, databaseName, null, 3);
    }

    /**
     * Copies every column of the cursor's current row into a map as strings, keyed by column name.
     * A cursor with no columns gives an empty map, and the cursor is not moved.
     */
    public static Map cursorToMap(Cursor cursor) {
        Map map = new HashMap();
        String columnNames[] = cursor.getColumnNames();
        int length = columnNames.length;
        int i = 0;
        while (true) {
            if (i >= length)
                return map;
            String columnName = columnNames[i];
            map.put(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
            i++;
        }
    }

    //清空pendingOperations
    public static void clearPending() {
        pendingOperations = null;
    }

    //获得一个可读的数据库.
    public static synchronized SQLiteDatabase openReadable() {
        if (readableDatabase == null)
            readableDatabase = new DbHelper(BrarolorApp.appContext, BrarolorApp.databaseName)
                    .getReadableDatabase();
        return readableDatabase;
    }

    //获得一个可写的数据库.
    public static synchronized SQLiteDatabase openWritable() {
        if (writableDatabase == null)
            writableDatabase = new DbHelper(BrarolorApp.appContext, BrarolorApp.databaseName)
                    .getWritableDatabase();
        return writableDatabase;
    }

    //创建数据表
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(UiUtil.getString(StringRes.createSql1));
        db.execSQL(UiUtil.getString(StringRes.createSql2));
        db.execSQL(UiUtil.getString(StringRes.createSql3));
        db.execSQL(UiUtil.getString(StringRes.createSql4));
        db.execSQL(UiUtil.getString(StringRes.createSql5));
        db.execSQL(UiUtil.getString(StringRes.createSql6));
        db.execSQL(UiUtil.getString(StringRes.createSql7));
        if (pendingOperations != null) {
            for (Object item : pendingOperations) {
            }
        }

        ContentValues cv = new ContentValues();
        cv.put("version", 3);
        // Seeds the version row that onUpgrade later updates and DbVersion reads.
        db.insert("t_version", null, cv);
    }

    //升级数据库
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Uses the version stored in t_version rather than the oldVersion argument. It is read
        // before the row is rewritten to 3, so the checks below still see the old value.
        int storedVersion = DbVersion.readVersion(db);

        //upgrade version
        ContentValues cv = new ContentValues();
        cv.put("version", 3);
        db.update("t_version", cv, null, null);

        // The steps are cumulative: a stored version of 1, or 0 when unreadable, runs both blocks;
        // 2 runs only the version-3 block; 3 runs neither.
        if (storedVersion < 2) {
            db.execSQL(UiUtil.getString(StringRes.upgradeV2Sql1));
            db.execSQL(UiUtil.getString(StringRes.upgradeV2Sql2));
            db.execSQL(UiUtil.getString(StringRes.upgradeV2Sql3));
        }

        if (storedVersion < 3) {
            db.execSQL(UiUtil.getString(StringRes.upgradeV3Sql1));
            db.execSQL(UiUtil.getString(StringRes.upgradeV3Sql2));
            db.execSQL(UiUtil.getString(StringRes.upgradeV3Sql3));
            db.execSQL(UiUtil.getString(StringRes.upgradeV3Sql4));

            db.execSQL(UiUtil.getString(StringRes.upgradeV3Sql5));
            db.execSQL(UiUtil.getString(StringRes.upgradeV3Sql6));
            db.execSQL(UiUtil.getString(StringRes.upgradeV3Sql7));
            db.execSQL(UiUtil.getString(StringRes.upgradeV3Sql8));

            db.execSQL(UiUtil.getString(StringRes.upgradeV3Sql9));
            db.execSQL(UiUtil.getString(StringRes.upgradeV3Sql10));
            db.execSQL(UiUtil.getString(StringRes.upgradeV3Sql11));
            db.execSQL(UiUtil.getString(StringRes.upgradeV3Sql12));
        }

        if (pendingOperations != null) {
            for (Object item : pendingOperations) {
            }
        }

        Log.i("dbHelper", "SQLiteDatabase upgrade! version from: v" + storedVersion + " to v" + 3);
    }


    private static List pendingOperations;
}
