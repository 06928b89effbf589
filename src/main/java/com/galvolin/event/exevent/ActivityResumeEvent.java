/*
 * Data-free event; dispatch matches on its class alone.
 */
package com.galvolin.event.exevent;

import com.galvolin.event.Event;

public final class ActivityResumeEvent implements Event {
}
