/*
 * Stores analytics events as rows of an SQLite table through a single process-wide repository.
 * insert writes one event's category value, raw JSON, level (stored in fail_count) and a creation
 * time inside a transaction. queryList reads rows back into JsonEvent objects, and updateFailCount
 * rewrites the fail_count of one row by id. insert and updateFailCount are synchronized on the
 * instance, while queryList is not.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class EventStore extends DbRepository<JsonEvent> {

    private static EventStore instance;

    private EventStore(Context context) {
        super(context);
    }

    /**
     * Double-checked creation. The context from the first call is the one used; contexts passed
     * later are ignored.
     */
    static EventStore getInstance(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore(context);
                }
            }
        }
        return instance;
    }


    /**
     * Returns the new row id, -1 for a null event, or -2 when any step throws or ending the
     * transaction fails. SQLiteDatabase.insert itself returns -1 on failure without throwing, so
     * -1 can also come from there.
     */
    public synchronized long insert(JsonEvent event) {
        if (event == null) return -1;
        long ret = -2;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("type", event.getCategoryValue());
            values.put("data", event.getRawJson());
            values.put("fail_count", event.getLevel());
            // createTime is taken here at insert time, in milliseconds since the epoch, not from
            // the event.
            values.put("createTime", System.currentTimeMillis());
            ret = db.insert("DBTable4Event", null, values);
            db.setTransactionSuccessful();
            Logger.debug(AnalyticsManager.tag, "insertData :" + event.getRawJson());
        } catch (Exception ex) {
            Logger.error(AnalyticsManager.tag, "insertData Exception!", ex);
            ret = -2;
        } finally {
            // endTransaction runs only if a transaction was actually begun. Without
            // setTransactionSuccessful it rolls the insert back.
            if (db != null && db.inTransaction()) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    // The insert was not committed.
                    ret = -2;
                }
            }
        }
        return ret;
    }

    @Override
    public List<JsonEvent> queryList(String selection, String[] selectionArgs, String sortOrder, int limit) {
        List<JsonEvent> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The limit is passed as a string: for example, 50 becomes "50". Zero or a negative
            // limit means no limit.
            if (limit > 0) {
                cursor = dbHelper.query("DBTable4Event", null, selection, selectionArgs, null, null, sortOrder, "" + limit);
            } else {
                cursor = dbHelper.query("DBTable4Event", null, selection, selectionArgs, null, null, sortOrder);
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    JsonEvent item = new JsonEvent();
                    item.setEventId(cursor.getLong(cursor.getColumnIndex("id")));
                    item.setCategoryById(cursor.getInt(cursor.getColumnIndex("type")));
                    item.setRawJson(cursor.getString(cursor.getColumnIndex("data")));
                    item.setLevel(cursor.getInt(cursor.getColumnIndex("fail_count")));
                    item.setTimestamp(cursor.getLong(cursor.getColumnIndex("createTime")));
                    list.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // Errors are only logged. The caller gets whatever rows were read before the failure,
            // possibly an empty list, but never null.
            if (Logger.isEnabled()) Logger.error("getValidData Exception!", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    synchronized boolean updateFailCount(long id, int cnt) {
        ContentValues values = new ContentValues();
        values.put("fail_count", cnt);
        // True only when a row with that id was changed; an unknown id gives false.
        int row = dbHelper.update(getTableName(), values, "id = ?", new String[]{"" + id});
        return row > 0;
    }

    @Override
    public String getTableName() {
        // Must match the table name written literally in insert and queryList.
        return "DBTable4Event";
    }


}
