/*
 * Carries an int result that AccountEventHandler maps to logout, login or change.
 */
package com.galvolin.event;

public final class AccountEvent implements Event {
	private int result;

	public AccountEvent(int result) {
		this.result = result;
	}

	public int getResult() {
		return result;
	}
}
