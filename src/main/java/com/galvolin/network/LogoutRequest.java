/*
 * Logout request for the user ID and login token given as arguments, not read from the session. A
 * LogoutResponse built around this request handles the reply for the two abstract callbacks.
 */
package com.galvolin.network;

import com.galvolin.utils.GalvolinString;

/** 登出请求 **/
public abstract class LogoutRequest extends GalvolinRequest {
	public LogoutRequest(String userId, String loginToken) {
		setRequestAddress(NetworkUtil.getServerUrl() + "/api/usercenter/logout");
		addParam("user_id", userId);
		addParam("login_token", loginToken);
		loadingString = GalvolinString.network_loading_loading;
		setResponse(new LogoutResponse(this));
	}

	protected abstract void onLogoutSuccess();

	protected abstract void onLogoutFailed(int code, String codeMsg);

}
