/*
 * Sends named TrackEvents, each with a string map of extra parameters.
 */
package com.galvolin.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * 行为追踪
 */
public interface TrackManager {

	void trackEvent(TrackEvent event);

	/**
	 * 追踪事件：OPEN, CREATE_ORDER, LOGIN, LOGIN_TP, REGISTER
	 */
	public static class TrackEvent {
		private String name;
		/**
		 * Starts empty, so an event with no extras still returns a non-null map.
		 */
		private Map<String, String> extraParams = new HashMap<String, String>();

		public TrackEvent(String name) {
			this.name = name;
		}

		/**
		 * Returns this for chaining, as in new TrackEvent(name).setExtraParams(k, v); a repeated
		 * key replaces its old value.
		 */
		public TrackEvent setExtraParams(String key, String value) {
			extraParams.put(key, value);
			return this;
		}

		public String getName() {
			return name;
		}

		public Map<String, String> getExtraParams() {
			// Returns the event's own map, not a copy, so changes made through it alter the event.
			return extraParams;
		}
	}
}
