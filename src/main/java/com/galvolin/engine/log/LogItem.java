/*
 * Keeps log fields as a string-to-string map that converts to JSON object text and back. fromJson
 * adds every key of the parsed object to the existing map, so keys already present are overwritten
 * and others are kept.
 */
package com.galvolin.engine.log;

import com.galvolin.utils.Debug;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以键值对保存日志数据，可与 JSON 文本互相转换
 */
public class LogItem implements Serializable{
	protected HashMap<String , String> data;

    public LogItem(){
        data = new HashMap<String , String>();
    }

    public String toJson() throws JSONException{
        return new JSONObject(data).toString();
    }

    public String getValue(String key){
        return data.get(key);
    }

    /**
     * Returns the value previously stored under the key, or null if there was none.
     */
    public String putValue(String key , String value){
        return data.put(key , value);
    }

    /**
     * 经过 JSON 文本还原成本类的对象
     */
    public boolean fromJson(String str){
        // Malformed text fails in the JSONObject constructor, so the map is left unchanged and
        // false is returned; getString gives numbers and booleans as text, e.g. 5 as "5".
        try {
            JSONObject object = new JSONObject(str);
            Iterator<?> it = object.keys();
            while (it.hasNext()){
                String key = it.next().toString();
                String value = object.getString(key);
                data.put(key , value);
            }
            return true;
        } catch (JSONException e) {
            Debug.w("LogItem :");
            Debug.w(e);
        }
        return false;
    }
}
