/*
 * Handles login, logout and user switching through the controller's activity manager and user
 * session. requestLogin and requestSwitchUser do nothing while a login screen is already showing.
 * Otherwise login stores the Activity, registers the handler and posts an auto-login task to the
 * main thread. doLogin, doLogout and doSwitchUser implement AbstractUserManager's hooks.
 */
package com.galvolin.engine.manager.impl;

import android.app.Activity;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractUserManager;
import com.galvolin.entity.User;
import com.galvolin.event.handler.SwitchUserHandler;
import com.galvolin.event.handler.UserLoginHandler;

import java.lang.ref.SoftReference;

public class UserManagerImpl extends AbstractUserManager {

    @Override
    public void requestLogin(Activity activity, UserLoginHandler handler) {

        // While login is showing, the handler is not registered either.
        if (!GalvolinController.getInstance().getActivityManager().isLoginShowing()){



            //获取Activity上下文
            activityRef = new SoftReference<Activity>(activity);

            GalvolinController.getInstance().getActivityManager().setActiveActivity(activity);

            if (handler != null){
                GalvolinController.getInstance().getEventManager().registerEventHandler(handler);
            }

            //请求自动登录
            requestAutoLogin();
        }
    }

    protected void requestAutoLogin() {
        GalvolinController.getInstance().post2MainThread(new AutoLoginTask(this));
    }

    @Override
    public void requestSwitchUser(Activity activity, SwitchUserHandler handler) {
        if (!GalvolinController.getInstance().getActivityManager().isLoginShowing()) {
            super.requestSwitchUser(activity, handler);
        }
    }

    @Override
    protected void doLogin() {
        GalvolinController.getInstance().getActivityManager().showLogin(getActivityContext());
    }

    @Override
    protected void doLogout() {
        // 请求登出
        GalvolinController.getInstance().getUserSession().requestLogout();
    }

    @Override
    protected void doSwitchUser() {
        User oldUser = GalvolinController.getInstance().getUserSession().getActiveUser();
        // Without a user holding both token and id there is nothing to log out, so the login
        // screen opens directly; otherwise the active user is cleared first and the server is sent
        // the old id and token together with the old user object.
        if ((oldUser == null) ||
                (oldUser.getToken() == null) ||
                (oldUser.getUserId() == null)){

            GalvolinController.getInstance().getActivityManager().openLoginActivity(getActivityContext());
        }else {

            GalvolinController.getInstance().getUserSession().clearActiveUser();

            // 向服务器发送登出请求通知
            new UserLogoutRequest(this, oldUser.getUserId(),
                    oldUser.getToken(), oldUser).connect();
        }
    }
}
