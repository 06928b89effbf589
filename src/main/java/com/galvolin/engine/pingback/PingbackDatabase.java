/*
 * SQLite queue of pending statistic reports. Each row holds one parameter map serialized as a JSON
 * object. nextRecord reads the oldest row and removeRecord deletes it by id, which together give
 * first-in-first-out sending. The methods are synchronized on this helper, so the UI side adding
 * rows and the sender thread reading or deleting them do not interleave.
 */
package com.galvolin.engine.pingback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvolin.utils.Debug;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 统计记录存储，按写入顺序发送
 */
class PingbackDatabase extends SQLiteOpenHelper {

	PingbackDatabase(Context context) {
		super(context, "galvolin_pingback.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT ids are never reused, so ordering by id is ordering by insertion.
		db.execSQL("CREATE TABLE IF NOT EXISTS Pingback (id INTEGER PRIMARY KEY AUTOINCREMENT, params TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	synchronized void addRecord(Map<String, String> params) {
		ContentValues values = new ContentValues();
		values.put("params", new JSONObject(params).toString());
		getWritableDatabase().insert("Pingback", null, values);
	}

	/**
	 * The oldest stored record, or null.
	 */
	synchronized PingbackRecord nextRecord() {
		Cursor cursor = getReadableDatabase().query("Pingback", new String[] { "id", "params" },
				null, null, null, null, "id", "1");
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			Map<String, String> params = new HashMap<String, String>();
			JSONObject json = new JSONObject(cursor.getString(1));
			for (Iterator<String> it = json.keys(); it.hasNext();) {
				String key = it.next();
				// JSON null values come back as Java null rather than the text "null".
				params.put(key, json.isNull(key) ? null : json.getString(key));
			}
			return new PingbackRecord(cursor.getLong(0), params);
		} catch (Exception e) {
			Debug.w(e);
			return null;
		} finally {
			cursor.close();
		}
	}

	synchronized void removeRecord(PingbackRecord record) {
		// Deletes by primary key; a record already removed deletes nothing.
		getWritableDatabase().delete("Pingback", "id = ?", new String[] { String.valueOf(record.id) });
	}
}
