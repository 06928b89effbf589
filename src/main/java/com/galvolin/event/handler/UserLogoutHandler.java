/*
 * Routes a UserLogoutEvent: result 0 passes its user to onLogoutSuccess, 1 calls onUserNotLogin,
 * and any other result calls nothing.
 */
package com.galvolin.event.handler;

import com.galvolin.entity.User;
import com.galvolin.event.Handle;
import com.galvolin.event.UserLogoutEvent;

public abstract class UserLogoutHandler implements EventHandler {

	@Handle(UserLogoutEvent.class)
	private void onUserLogout(UserLogoutEvent event) {
		switch (event.getResult()) {
		case 0:
			onLogoutSuccess(event.getUser());
			break;
		case 1:
			onUserNotLogin();
			break;
		}
	}

	protected abstract void onUserNotLogin();

	protected abstract void onLogoutSuccess(User user);
}
