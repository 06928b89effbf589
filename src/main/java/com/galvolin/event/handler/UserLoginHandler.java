/*
 * Switches on a UserLoginEvent's result to pick one of four abstract callbacks, passing the user
 * on success and the reason on TP_FAILED.
 */
package com.galvolin.event.handler;

import com.galvolin.entity.User;
import com.galvolin.event.Handle;
import com.galvolin.event.UserLoginEvent;

public abstract class UserLoginHandler implements EventHandler {

	@Handle(UserLoginEvent.class)
	private void onUserLogin(UserLoginEvent event) {
		// Results other than the four constants reach no callback, so a new constant needs a new
		// case here.
		switch (event.getResult()) {
		case UserLoginEvent.SUCCESS:
			onLoginSuccess(event.getUser());
			break;
		case UserLoginEvent.USER_CANCEL:
			onUserCancel();
			break;
		case UserLoginEvent.FAILED:
			onLoginFailed();
			break;
		case UserLoginEvent.TP_FAILED:
			onTPLoginFailed(event.getReason());
			break;
		}
	}

	protected abstract void onLoginSuccess(User user);

	protected abstract void onUserCancel();

	protected abstract void onLoginFailed();

	protected abstract void onTPLoginFailed(String reason);
}
