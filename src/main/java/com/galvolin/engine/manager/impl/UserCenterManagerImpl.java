/*
 * Tracks the activities that the login and user-center screens run in, and starts those screens.
 * Activities are held only through SoftReference fields, so each getter may return null once the
 * activity is collected. Two flags record that a login or the user center was requested.
 * isLoginShowing and isUserCenterShowing each need the matching flag, a registered activity that
 * is still referenced, and that activity not finishing. init and release do nothing.
 */
package com.galvolin.engine.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.ManagerLifecycle;
import com.galvolin.ui.origin.OriginalLoginActivity;
import com.galvolin.ui.user.OriginalUserCenterWebActivity;
import com.galvolin.utils.BuglyHelper;
import com.galvolin.utils.Debug;
import com.galvolin.utils.PackConfig;

import java.lang.ref.SoftReference;

public class UserCenterManagerImpl implements ManagerLifecycle {

	private boolean loginInProgress = false;
	private boolean userCenterShown = false;
	private SoftReference<Activity> activeActivity; // 当前活动中的Activity
	private SoftReference<Activity> pendingActivity;
	private SoftReference<Activity> loginActivity; // 登录Activity
	private SoftReference<Activity> userCenterActivity;


	@Override
	public void init(GalvolinRunConfig runConfig) {

	}

	/**
	 * Does nothing when no user is active, and reads the user id and token at the moment of the
	 * call. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen. Any exception is
	 * only logged.
	 */
	private void startUserCenterWeb(Context context) {
		try {
			if (GalvolinController.getInstance().getUserSession()
					.getActiveUser() != null) {
				Intent it = new Intent(context, OriginalUserCenterWebActivity.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.putExtra("userId", GalvolinController.getInstance()
						.getUserSession().getActiveUser().getUserId());
				it.putExtra("loginToken", GalvolinController.getInstance()
						.getUserSession().getActiveUser().getToken());
				context.startActivity(it);

			}
		} catch (Exception e) {
			Debug.w(e);
		}

	}

	/**
	 * Unlike startUserCenterWeb, this adds no task flag, so it takes an activity context.
	 */
	private void startLoginActivity(Activity context) {
		Intent it = new Intent(context,
				OriginalLoginActivity.class);
		context.startActivity(it);

	}


	/**
	 * The flag alone does not make isUserCenterShowing true; setUserCenterActivity must also
	 * register a live activity.
	 */
	public void showUserCenter(Context context) {
		BuglyHelper.setUserSceneTag(context, PackConfig.SCENE_TAG_SDK_USERCENTER);
		userCenterShown = true;
		startUserCenterWeb(context);
	}

	/**
	 * Show login activity.
	 *
	 * @param activity the activity
	 */
	public void showLogin(Activity activity) {
		loginInProgress = true;
		startLoginActivity(activity);

	}

	/**
	 * Opens the login screen without setting loginInProgress, so isLoginShowing stays false for
	 * logins started this way.
	 */
	public void openLoginActivity(Activity activity) {
		startLoginActivity(activity);
	}

	public void setActiveActivity(Activity activity) {
		this.activeActivity = new SoftReference<Activity>(activity);
	}


	public void setPendingActivity(Activity activity) {
		this.pendingActivity = new SoftReference<Activity>(activity);
	}


	public void setLoginActivity(Activity activity) {
		this.loginActivity = new SoftReference<Activity>(activity);
	}

	public void setUserCenterActivity(Activity activity) {
		this.userCenterActivity = new SoftReference<Activity>(activity);
	}

    /**
     * Resets the login flag and drops the login activity, so isLoginShowing returns false until
     * showLogin and setLoginActivity run again.
     */
    public void clearLoginActivity(){
        loginInProgress = false;
        if (loginActivity != null) {
            loginActivity.clear();
            loginActivity = null;
        }
    }
	public Activity getPendingActivity() {
		return pendingActivity == null ? null : pendingActivity.get();
	}

	public Activity getLoginActivity() {
		return loginActivity == null ? null : loginActivity.get();
	}

	public Activity getActiveActivity() {
		return activeActivity == null ? null : activeActivity.get();
	}

	@Override
	public void release() {
	}


	public boolean isUserCenterShowing() {
		if (!userCenterShown) {
			return false;
		}

		if (userCenterActivity == null) {
			return false;
		}

		if (userCenterActivity.get() == null) {
			return false;
		}

		if (userCenterActivity.get().isFinishing()) {
			return false;
		}

		return true;
	}

	public boolean isLoginShowing() {
		if (!loginInProgress) {
			return false;
		}

		if (loginActivity == null) {
			return false;
		}

		if (loginActivity.get() == null) {
			return false;
		}

		if (loginActivity.get().isFinishing()) {
			return false;
		}

		return true;
	}


}
