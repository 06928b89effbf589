/*
 * Carries an int result; ExitHandler treats 0 as exit and anything else as cancel.
 */
package com.galvolin.event;

public final class ExitEvent implements Event {
	private int result;

	public ExitEvent(int result) {
		this.result = result;
	}

	public int getResult() {
		return result;
	}
}
