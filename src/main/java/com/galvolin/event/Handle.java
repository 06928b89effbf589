/*
 * Runtime-retained method annotation, so the mark and its event class can be read by reflection
 * while the program runs.
 */
package com.galvolin.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-argument method of an EventHandler as the receiver of the given event type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Handle {
	/**
	 * Bounded to Event subtypes, so only classes implementing the Event marker can be named.
	 */
	Class<? extends Event> value();
}
