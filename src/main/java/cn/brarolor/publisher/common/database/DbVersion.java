/*
 * Reads the schema version from the first row of t_version. It returns 0 when the table is empty,
 * the query fails or the value does not parse. Errors are printed and swallowed, and any opened
 * cursor is closed in finally.
 */
package cn.brarolor.publisher.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

//数据库版本号
public final class DbVersion {

    //读取数据库版本号
    public static int readVersion(SQLiteDatabase db) {
        int version = 0;
        Cursor cursor = null;

        try {
            cursor = db.query("t_version", new String[] { "version" }, null, null, null, null, null);
            if (cursor.moveToNext())
                version = Integer.parseInt((String)(DbHelper.cursorToMap(cursor)).get("version"));
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return version;
    }
}
