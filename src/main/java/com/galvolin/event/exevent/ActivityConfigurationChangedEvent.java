/*
 * Wraps the Configuration given at construction, holding the same reference rather than a copy.
 */
package com.galvolin.event.exevent;

import android.content.res.Configuration;

import com.galvolin.event.Event;

public final class ActivityConfigurationChangedEvent implements Event {
	private Configuration configuration;

	public ActivityConfigurationChangedEvent(Configuration configuration) {
		this.configuration = configuration;
	}
}
