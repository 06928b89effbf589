/*
 * Wraps the Intent given at construction, and getData returns that same reference.
 */
package com.galvolin.event.exevent;

import android.content.Intent;

import com.galvolin.event.Event;

public final class ActivityNewIntentEvent implements Event {
	private Intent data;

	public ActivityNewIntentEvent(Intent data) {
		this.data = data;
	}

	public Intent getData() {
		return data;
	}
}
