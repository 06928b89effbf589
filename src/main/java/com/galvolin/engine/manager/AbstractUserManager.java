/*
 * Base class for user managers: login, logout and switch-user requests register the caller's
 * handler first, then delegate to the subclass's doLogin, doLogout or doSwitchUser. Login and
 * switch remember the calling activity through a soft reference. getActivityContext falls back to
 * the controller's context when that reference is empty or cleared. Role information is not
 * handled by subclasses and goes straight to the statistic manager.
 */
package com.galvolin.engine.manager;

import android.app.Activity;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.UserLogoutEvent;
import com.galvolin.event.handler.SwitchUserHandler;
import com.galvolin.event.handler.UserLoginHandler;
import com.galvolin.event.handler.UserLogoutHandler;
import com.galvolin.manager.UserManager;

import java.lang.ref.SoftReference;

public abstract class AbstractUserManager implements UserManager {

	protected SoftReference<Activity> activityRef;

	public Activity getActivityContext() {
		if (activityRef == null || activityRef.get() == null) {
			// The fallback assumes the controller's context is an Activity; otherwise the cast
			// throws.
			return (Activity) GalvolinController.getInstance().getContext();
		}
		return activityRef.get();
	}

	@Override
	public void requestLogin(Activity activity, UserLoginHandler handler) {
		activityRef = new SoftReference<Activity>(activity);
		if (handler != null) {
			GalvolinController.getInstance().getEventManager().registerEventHandler(handler);
		}
		doLogin();
	}

	/**
	 * With nobody logged in the handler gets the not-logged-in result at once.
	 */
	@Override
	public void requestLogout(UserLogoutHandler handler) {
		// Registered before the check so that the immediate dispatch below reaches this handler.
		if (handler != null) {
			GalvolinController.getInstance().getEventManager().registerEventHandler(handler);
		}
		if (GalvolinController.getInstance().getUserSession().getActiveUser() == null) {
			// Uses the same result code, 1, and null user that UserSession dispatches on a failed
			// logout, so handlers see one shape for "not logged out".
			GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLogoutEvent(1, null));
		} else {
			doLogout();
		}
	}

	@Override
	public void requestSwitchUser(Activity activity, SwitchUserHandler handler) {
		activityRef = new SoftReference<Activity>(activity);
		if (handler != null) {
			GalvolinController.getInstance().getEventManager().registerEventHandler(handler);
		}
		doSwitchUser();
	}

	/**
	 * 角色信息经统计模块上报
	 */
	@Override
	public void updateGameUserInfo(GameUserInfo userInfo) {
		// Ends up in StatisticManager.trackEvent with event_type "role" and event_name set to the
		// user info's type, plus its map as parameters.
		GalvolinController.getInstance().getStatisticManager()
				.trackEvent("role", userInfo.getType(), userInfo.toMap());
	}

	protected abstract void doLogin();

	protected abstract void doLogout();

	protected abstract void doSwitchUser();
}
