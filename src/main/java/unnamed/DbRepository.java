/*
 * Base class for single-table data access. Subclasses name the table and implement queryList. This
 * class adds a newest-first query and a delete by id, both running through the shared DbOpenHelper
 * instance.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * 数据库表操作基类
 *
 */
abstract class DbRepository<T> {
    protected DbOpenHelper dbHelper;

    protected DbRepository(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    public abstract String getTableName();

    /**
     * Passes no where clause and sorts by createTime descending, so it returns at most N of the
     * newest rows.
     */
    public List<T> queryLatest(int N) {
        return queryList(null, null, "createTime DESC", N);
    }

    public abstract List<T> queryList(String whereClause, String[] whereArgs, String orderBy, int limit);


    /**
     * A negative id returns false without touching the database. Otherwise the result is true only
     * when at least one row was deleted.
     */
    synchronized boolean deleteById(long id) {
        if (id < 0) {
            return false;
        }

        String whereClause = " id = ?";
        String[] whereArgs = new String[1];
        whereArgs[0] = "" + id;
        int affectRows = dbHelper.delete(getTableName(), whereClause, whereArgs);
        return affectRows > 0;
    }
}
