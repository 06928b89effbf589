/*
 * Reflection-based event bus. Handlers are kept in a copy-on-write list, so dispatch iterates a
 * snapshot and may run on any thread while registration changes the list. Registration keeps at
 * most one handler per concrete class. Dispatch searches each handler's class chain for annotated
 * methods whose declared type accepts the event, and calls them one by one.
 */
package com.galvolin.engine.manager.impl;

import com.galvolin.engine.manager.EventManager;
import com.galvolin.event.Event;
import com.galvolin.event.Handle;
import com.galvolin.event.handler.EventHandler;
import com.galvolin.utils.Debug;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls, on every registered handler, each @Handle method of its class and superclasses whose
 * event type matches. Dispatch may come from any thread.
 */
public class EventManagerImpl implements EventManager {

	private final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();

	/**
	 * A handler replaces an earlier one of the same class, so a repeated request reports once.
	 */
	@Override
	public synchronized void registerEventHandler(EventHandler handler) {
		// Compares exact classes: a subclass handler does not replace its parent's. Removing
		// during this loop is allowed because the copy-on-write iterator walks a snapshot.
		for (EventHandler h : handlers) {
			if (h.getClass() == handler.getClass()) {
				handlers.remove(h);
			}
		}
		handlers.add(handler);
	}

	@Override
	public void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	/**
	 * A failing handler is logged and the others still run.
	 */
	@Override
	public void dispatchEvent(Event event) {
		Debug.d("EventManager", "dispatch " + event.getClass().getSimpleName());
		for (EventHandler handler : handlers) {
			// Walks up to Object, so annotated methods inherited from superclasses are found too.
			for (Class<?> c = handler.getClass(); c != null; c = c.getSuperclass()) {
				for (Method method : c.getDeclaredMethods()) {
					Handle handle = method.getAnnotation(Handle.class);
					// isInstance means a method annotated with a supertype of the event also
					// receives it.
					if (handle == null || !handle.value().isInstance(event)) {
						continue;
					}
					try {
						// Needed because handler methods may be private, like the ones in
						// StatisticManager.UserEventTracker.
						method.setAccessible(true);
						method.invoke(handler, event);
					} catch (Exception e) {
						Debug.w("EventManager", "handler " + handler.getClass().getName() + " failed");
						Debug.w(e);
					}
				}
			}
		}
	}
}
