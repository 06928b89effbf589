/*
 * Bundles the request code, result code and Intent of one activity result, so a handler can check
 * its own request code before reading the data.
 */
package com.galvolin.event.exevent;

import android.content.Intent;

import com.galvolin.event.Event;

public final class ActivityResultEvent implements Event {
	private int requestCode;
	private int resultCode;
	private Intent data;

	public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.data = data;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public int getResultCode() {
		return resultCode;
	}

	public Intent getData() {
		return data;
	}
}
