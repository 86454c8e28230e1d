package com.hx.keyi.hall.chatbar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 城市库：第一次用时把assets里的city.db(表city：id、name、pinyin)拷到应用的数据库目录
 */
public class CityDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "city.db";
	private final Context mContext;

	public CityDBHelper(Context context) {
		super(context, DB_NAME, null, 1);
		mContext = context;
	}

	/** 数据库不在时从assets拷贝 */
	public void createDataBase() throws IOException {
		File dbFile = mContext.getDatabasePath(DB_NAME);
		if (dbFile.exists()) {
			return;
		}
		dbFile.getParentFile().mkdirs();
		InputStream in = mContext.getAssets().open(DB_NAME);
		OutputStream out = null;
		boolean done = false;
		try {
			out = new FileOutputStream(dbFile);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.close();
			done = true;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
			if (!done) {
				dbFile.delete();
			}
			in.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
