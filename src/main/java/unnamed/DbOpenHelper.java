/*
 * Keeps one helper per process for the analytics database and creates its single queue table when
 * the file is first opened. The query, update and delete helpers all pass straight to
 * getWritableDatabase. Every caller therefore shares the one database object that SQLiteOpenHelper
 * caches.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The analytics database: one table DBTable4Event holding the queued events.
 */
public class DbOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "analysdk_events.db";
    private static final int DATABASE_VERSION = 1;
    private static DbOpenHelper instance;

    private DbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized, so two threads calling first at the same time still get one instance. Storing
     * the application context keeps the singleton from holding a short-lived Context such as an
     * Activity.
     */
    public static synchronized DbOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id grows in insert order. type holds a DispatchMode value, fail_count counts failed
        // uploads, and createTime gives the oldest-first order of reads.
        db.execSQL("CREATE TABLE DBTable4Event (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                + " data TEXT, fail_count INTEGER, createTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        // Reads also go through getWritableDatabase, which opens the file and runs onCreate on
        // first use.
        return getWritableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        // limit is a SQL LIMIT string such as "50"; null reads every matching row.
        return getWritableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // Returns the number of rows changed, 0 when the where clause matches none.
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }
}
