/*
 * Field-less marker event; its type alone is the message.
 */
package com.galvolin.event;

public final class PlatformReleaseEvent implements Event {
}
