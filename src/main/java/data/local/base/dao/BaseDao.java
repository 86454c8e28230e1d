/*
 * Generic single-table SQLite access. A subclass names the database, version and table, and
 * supplies onCreate, onUpgrade and the row mapping in both directions. The base class runs insert,
 * delete by id, update and query, sending rows in through toValues and reading them back through
 * fromCursor. Each operation closes the helper in a finally block, so the close still happens when
 * the call throws.
 */
package data.local.base.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库一张表的读写。Each call opens the database and closes it again, so an instance can
 * be made per call on any worker thread; values always go in as parameters (ContentValues and
 * selection args).
 */
public abstract class BaseDao<T> extends SQLiteOpenHelper {

    private final String table;

    protected BaseDao(Context context, String dbName, int version, String table) {
        super(context, dbName, null, version);
        this.table = table;
    }

    /**
     * The row's values without its id, which the database assigns.
     */
    protected abstract ContentValues toValues(T item);

    protected abstract T fromCursor(Cursor cursor);

    /**
     * @return the new row id, or -1 on failure
     */
    public long insert(T item) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            return db.insert(table, null, toValues(item));
        } finally {
            close();
        }
    }

    public int delete(int id) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // Deletes by the "id" column, so every subclass's table must have a column with that
            // name.
            return db.delete(table, "id=?", new String[]{String.valueOf(id)});
        } finally {
            close();
        }
    }

    public int update(T item, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // whereClause and whereArgs go straight to SQLiteDatabase.update; a null clause
            // updates every row.
            return db.update(table, toValues(item), whereClause, whereArgs);
        } finally {
            close();
        }
    }

    /**
     * Same arguments as SQLiteDatabase.query without the table; never returns null.
     */
    public List<T> query(String[] columns, String selection, String[] selectionArgs, String groupBy,
                         String having, String orderBy, String limit) {
        List<T> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        try {
            // Rows are mapped by fromCursor in cursor order; an empty result gives an empty list.
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            // The cursor is closed before the helper, since it reads from the database the helper
            // holds.
            cursor.close();
            close();
        }
        return list;
    }
}
