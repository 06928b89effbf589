/*
 * Logout request where either outcome dispatches a UserLogoutEvent and then opens the login screen
 * on the manager's activity context. Success passes 0 with the logged-out user; failure passes 1
 * with no user.
 */
package com.galvolin.engine.manager.impl;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.User;
import com.galvolin.event.UserLogoutEvent;
import com.galvolin.network.LogoutRequest;

class UserLogoutRequest extends LogoutRequest {

	final UserManagerImpl manager;
	
	private final User user;
	
	 UserLogoutRequest(UserManagerImpl manager, String userId,
			String loginToken, User user) {
		super(userId, loginToken);
		this.manager = manager;
		this.user = user;
	}

	@Override
	protected void onLogoutSuccess() {
		GalvolinController.getInstance().getEventManager()
		.dispatchEvent(
				new UserLogoutEvent(0,
						user));
		GalvolinController.getInstance().getActivityManager().openLoginActivity(manager.getActivityContext());
	}

	/**
	 * Failure is not retried, and the user still lands on the login screen, just as after a
	 * successful logout.
	 */
	@Override
	protected void onLogoutFailed(int code, String codeMsg) {// 登出失败
		GalvolinController.getInstance().getEventManager()
		.dispatchEvent(
				new UserLogoutEvent(
						1,
						null));
		GalvolinController.getInstance().getActivityManager().openLoginActivity(manager.getActivityContext());
	}

}
