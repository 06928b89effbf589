/*
 * Holds one lifecycle log entry: a type text and an epoch-millisecond timestamp, added to the
 * key-value data inherited from LogItem. The timestamp can be read raw, in whole seconds, or as
 * local date text, and can be set back from that same text.
 */
package com.galvolin.engine.log;

import com.galvolin.utils.Debug;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LifeCycleItem extends LogItem{
	private String type;
	private long timestamp;

	public LifeCycleItem() {
		super();
	}

	public LifeCycleItem(String type , long timestamp){
		super();
		this.type = type ;
		this.timestamp = timestamp;
	}

	public LifeCycleItem(String type){
		super();
		this.type = type ;
		this.timestamp = System.currentTimeMillis();
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Integer division drops the milliseconds, e.g. 1999 ms gives 1.
	 */
	public long getTimestampSeconds() {
		return timestamp/1000;
	}

	public String getTimestampText() {

		Date date= new Date(timestamp);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		return format.format(date);
	}

	/**
	 * On a parse failure the warning is logged and the previous timestamp is kept; parse reads
	 * only the leading match, so trailing text such as fractional seconds is ignored.
	 */
	public void setTimestamp(String timestampText) {
		try{

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			Date date = format.parse(timestampText);
			this.timestamp=  date.getTime();
		}catch(Exception e){
			Debug.w("LifeCycleItem");
			Debug.w(e);
		}
	}

}
