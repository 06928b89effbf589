/*
 * Stores lifecycle items as rows of the LifeCycle table through a writable database that
 * LogDatabaseHelper opens lazily. Each row keeps the type, the timestamp as java.sql.Timestamp
 * text and the item's key-value data as JSON, and queryLatest rebuilds the newest row into a
 * LifeCycleItem. Every public method opens the database first, so callers need no explicit open.
 */
package com.galvolin.engine.log;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvolin.utils.Debug;

import java.sql.Timestamp;

import org.json.JSONException;

public class LifeCycleLogDBImpl {

	LogDatabaseHelper dbHelper;
    SQLiteDatabase database;

    public LifeCycleLogDBImpl(Context ctx){
        dbHelper = new LogDatabaseHelper(ctx);
    }

    public void openDatabase(){
        // The handle is fetched once and reused by every later call.
        if(database == null){
            database = dbHelper.getWritableDatabase();
        }
    }

    public void close(){
    	database.close() ;
    }

    /**
     * 新增生命周期日志
     */
    public boolean insertItem(LifeCycleItem log){
        openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("type", log.getType());
        // Timestamp text has the fixed-width form yyyy-mm-dd hh:mm:ss.f in local time, which sorts
        // in time order as text and which LifeCycleItem.setTimestamp can parse back.
        cv.put("timestamp", "" + new Timestamp(log.getTimestamp()));
        
        // If JSON conversion fails, the row is still inserted, just without a data value.
        try {
			cv.put("data", log.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
			Debug.w("LifeCycleLogDBImpl");
            Debug.w(e);
		}
        
        // 插入数据库
        database.insert("LifeCycle", null, cv);
        // True is returned regardless of what insert reports.
        return true;
    }

    /**
     * 清除日志
     */
    public boolean clearAll(){
        openDatabase();
        database.execSQL("DELETE FROM LifeCycle");
        return true;
    }

    
    /**
     * 获得最近时间的生命周期记录
     */
    public LifeCycleItem queryLatest(){
        openDatabase();
        LifeCycleItem item = null ;
        
        String[] columns = {
               "type",
               "timestamp",
               "data"
        };
        
        // Ordering the timestamp text descending puts the newest row first, because its fields run
        // fixed width from year down to seconds.
        Cursor cursor = database.query("LifeCycle", columns
                , null, null, null, null, "timestamp DESC");
        
        
        // On an empty table there is no first row and null is returned.
        if(cursor.moveToFirst()){
        	item = new LifeCycleItem();
        	
        	String type = cursor.getString(cursor.getColumnIndex("type"));
        	String timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
    		String data = cursor.getString(cursor.getColumnIndex("data"));

        	item.setTimestamp(timestamp);
        	item.setType(type);
        	
        	// fromJson merges the stored JSON keys into the item's map; a parse failure leaves
        	// type and timestamp set and the map empty.
        	item.fromJson(data);
         }
        cursor.close();
        
        return item ;
    }
}
