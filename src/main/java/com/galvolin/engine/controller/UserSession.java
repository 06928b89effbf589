/*
 * Keeps the logged-in user in memory and persists it in private SharedPreferences for auto-login.
 * The user is stored as five string keys. Login and display-name changes rewrite the saved user,
 * while clearActiveUser and a successful logout erase it. A separate JSON-array key holds typed
 * usernames, most recent first and without repeats. Every change reads the array, edits it and
 * writes it back. Results are announced through the controller's event manager as login, register
 * and logout events.
 */
package com.galvolin.engine.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvolin.entity.User;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.event.UserLogoutEvent;
import com.galvolin.event.UserRegisterEvent;
import com.galvolin.network.LogoutRequest;
import com.galvolin.utils.Debug;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * 当前登录用户。登录的用户保存为上次用户（自动登录），输入过的账号保存为历史账号（最新在前）。
 */
public class UserSession {
	private static final String PREFERENCES = "GalvolinUserSession";
	private static final String HISTORY = "history_usernames";

	/**
	 * Volatile because network callbacks and UI code read and replace it from different threads.
	 * Methods copy it to a local before use.
	 */
	private volatile User activeUser;

	private SharedPreferences preferences() {
		return GalvolinController.getApplicationContext().getSharedPreferences(PREFERENCES,
				Context.MODE_PRIVATE);
	}

	public User getActiveUser() {
		return activeUser;
	}

	/**
	 * The user saved by the last login, or null.
	 */
	public User getLastLoginUser() {
		SharedPreferences sp = preferences();
		// The presence of user_id alone decides whether a saved user exists. The other four keys
		// may come back null.
		if (sp.getString("user_id", null) == null) {
			return null;
		}
		return new User(sp.getString("user_id", null), sp.getString("display_name", null),
				sp.getString("login_token", null), sp.getString("tp_name", null),
				sp.getString("tp_uid", null));
	}

	private void saveLastLoginUser(User user) {
		// commit() writes synchronously, so the saved user is on disk before any event is
		// dispatched.
		preferences().edit().putString("user_id", user.getUserId())
				.putString("display_name", user.getDisplayName())
				.putString("login_token", user.getToken())
				.putString("tp_name", user.getThirdPlatformName())
				.putString("tp_uid", user.getThirdPlatformUid()).commit();
	}

	/**
	 * The only place a login succeeds: keeps the user, saves it for auto-login and dispatches
	 * UserLoginEvent SUCCESS.
	 */
	public void onLogin(String userId, String displayName, String loginToken, String tpName,
			String tpUid) {
		User user = new User(userId, displayName, loginToken, tpName, tpUid);
		activeUser = user;
		saveLastLoginUser(user);
		Debug.i("UserSession", "onLogin userId = " + userId);
		GalvolinController.getInstance().getEventManager()
				.dispatchEvent(new UserLoginEvent(UserLoginEvent.SUCCESS, user));
	}

	public void onRegister(String username, String password, String displayName) {
		addHistoryUsername(username);
		GalvolinController.getInstance().getEventManager().dispatchEvent(new UserRegisterEvent());
	}

	/**
	 * Names the active user by the account typed at login, which joins the username history.
	 */
	public void setDisplayName(String displayName) {
		// Read once, so a concurrent replacement cannot split the null check from the copy.
		User user = activeUser;
		if (user != null) {
			activeUser = new User(user.getUserId(), displayName, user.getToken(),
					user.getThirdPlatformName(), user.getThirdPlatformUid());
			saveLastLoginUser(activeUser);
		}
		// Added to history even when nobody is logged in; null or empty names are ignored in
		// addHistoryUsername.
		addHistoryUsername(displayName);
	}

	/**
	 * Drops the active user and the saved one, so the next login asks again.
	 */
	public void clearActiveUser() {
		activeUser = null;
		preferences().edit().remove("user_id").remove("display_name").remove("login_token")
				.remove("tp_name").remove("tp_uid").commit();
	}

	public void requestLogout() {
		// Captured before the request so the logout event carries the user who was logged out,
		// even though the success path clears activeUser first.
		final User user = activeUser;
		new LogoutRequest(user.getUserId(), user.getToken()) {
			@Override
			protected void onLogoutSuccess() {
				clearActiveUser();
				GalvolinController.getInstance().getEventManager()
						.dispatchEvent(new UserLogoutEvent(0, user));
			}

			@Override
			protected void onLogoutFailed(int code, String codeMsg) {
				Debug.w("UserSession", "logout failed " + code + " " + codeMsg);
				GalvolinController.getInstance().getEventManager()
						.dispatchEvent(new UserLogoutEvent(1, null));
			}
		}.connect();
	}

	public ArrayList<String> getHistoryUsernames() {
		ArrayList<String> names = new ArrayList<String>();
		try {
			// No stored key reads as "[]", giving an empty list. Malformed JSON is logged and
			// returns whatever was read before the failure.
			JSONArray array = new JSONArray(preferences().getString(HISTORY, "[]"));
			for (int i = 0; i < array.length(); i++) {
				names.add(array.getString(i));
			}
		} catch (Exception e) {
			Debug.w(e);
		}
		return names;
	}

	private void saveHistoryUsernames(ArrayList<String> names) {
		preferences().edit().putString(HISTORY, new JSONArray(names).toString()).commit();
	}

	private void addHistoryUsername(String username) {
		if (username == null || username.length() == 0) {
			return;
		}
		// Example: a stored list ["b","a"] plus "a" becomes ["a","b"], because the old entry is
		// removed before the name is inserted at index 0.
		ArrayList<String> names = getHistoryUsernames();
		names.remove(username);
		names.add(0, username);
		saveHistoryUsernames(names);
	}

	public void removeHistoryUsername(String username) {
		ArrayList<String> names = getHistoryUsernames();
		// A name not in the list leaves it unchanged, but it is still written back.
		names.remove(username);
		saveHistoryUsernames(names);
	}
}
