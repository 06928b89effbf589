/*
 * SQLite helper for the lifecycle log database, which has a single table of type, timestamp and
 * data text columns.
 */
package com.galvolin.engine.log;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 生命周期日志数据库
 */
public class LogDatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "galvolin_log.db";
	private static final int DATABASE_VERSION = 1;

	public LogDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS LifeCycle (type TEXT, timestamp TEXT, data TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops every stored log row and recreates the empty table.
		db.execSQL("DROP TABLE IF EXISTS LifeCycle");
		onCreate(db);
	}
}
