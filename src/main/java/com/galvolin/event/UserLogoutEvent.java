/*
 * Pairs a logout outcome code with the user it concerns; UserLogoutHandler reads the user only for
 * result 0.
 */
package com.galvolin.event;

import com.galvolin.entity.User;

public final class UserLogoutEvent implements Event {
	private int result;
	private User user;

	public UserLogoutEvent(int result, User user) {
		this.result = result;
		this.user = user;
	}

	public int getResult() {
		return result;
	}

	public User getUser() {
		return user;
	}
}
