/*
 * Splits an ExitEvent into an exit callback or a cancel callback for subclasses.
 */
package com.galvolin.event.handler;

import com.galvolin.event.ExitEvent;
import com.galvolin.event.Handle;

public abstract class ExitHandler implements EventHandler {

	@Handle(ExitEvent.class)
	private void onExitEvent(ExitEvent event) {
		// Only exactly 0 means exit; every other value, negative ones included, means cancel.
		if (event.getResult() == 0) {
			onExit();
		} else {
			onCancel();
		}
	}

	protected abstract void onExit();

	protected abstract void onCancel();
}
