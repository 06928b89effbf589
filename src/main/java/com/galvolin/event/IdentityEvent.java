/*
 * Carries an int result that IdentityHandler maps to passed (0), not passed (1) or error (2).
 */
package com.galvolin.event;

public final class IdentityEvent implements Event {
	private int result;

	public IdentityEvent(int result) {
		this.result = result;
	}

	public int getResult() {
		return result;
	}
}
