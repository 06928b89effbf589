/*
 * Registry through which handlers subscribe and events are dispatched to them.
 */
package com.galvolin.engine.manager;

import com.galvolin.event.Event;
import com.galvolin.event.handler.EventHandler;

public interface EventManager {

	void registerEventHandler(EventHandler handler);

	void unregisterEventHandler(EventHandler handler);

	void dispatchEvent(Event event);
}
