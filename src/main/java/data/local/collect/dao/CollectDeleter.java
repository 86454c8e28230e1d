/*
 * Maps CollectRecord to the collect table in collect.db at version 1, creating the table on first
 * open. BaseDao runs every operation; this class supplies only the schema and the field mapping.
 */
package data.local.collect.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import data.local.base.dao.BaseDao;
import data.local.collect.CollectRecord;

/**
 * 本地收藏表的读写
 */
public class CollectDeleter extends BaseDao<CollectRecord> {

    public CollectDeleter(Context context) {
        super(context, "collect.db", 1, "collect");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is the one BaseDao.delete matches on; IF NOT EXISTS lets this run against
        // an existing table.
        db.execSQL("CREATE TABLE IF NOT EXISTS collect (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " type INTEGER, typeId TEXT, userId TEXT, channelId TEXT, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    protected ContentValues toValues(CollectRecord record) {
        ContentValues values = new ContentValues();
        values.put("type", record.type);
        values.put("typeId", record.typeId);
        values.put("userId", record.userId);
        values.put("channelId", record.channelId);
        // content wins when both fields are set; with both null the column is stored as null.
        values.put("content", record.content != null ? record.content : record.info);
        return values;
    }

    @Override
    protected CollectRecord fromCursor(Cursor cursor) {
        CollectRecord record = new CollectRecord();
        // getColumnIndexOrThrow throws if a query's column list omits any of these, so callers
        // must request all of them or pass null columns.
        record.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        record.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        record.typeId = cursor.getString(cursor.getColumnIndexOrThrow("typeId"));
        record.userId = cursor.getString(cursor.getColumnIndexOrThrow("userId"));
        record.channelId = cursor.getString(cursor.getColumnIndexOrThrow("channelId"));
        record.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
        record.info = record.content;
        return record;
    }
}
