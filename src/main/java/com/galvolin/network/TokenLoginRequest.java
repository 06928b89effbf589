/*
 * Logs in with a stored user id and login token, adding the app id, app language and channel id
 * from the controller and showing the login loading text. TokenLoginCallback parses the reply into
 * onSuccess or onFailure.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.GalvolinString;

public abstract class TokenLoginRequest extends GalvolinRequest {
	public TokenLoginRequest(String userId, String token) {
		setRequestAddress(NetworkUtil.getServerUrl() + "/api/usercenter/login_with_token");
		addParam("user_id", userId);
		addParam("login_token", token);
		addParam("app_id", GalvolinController.getInstance().getAppId());
		addParam("lang", GalvolinController.getInstance().getAppLanguage());
		addParam("channel_id", GalvolinController.getInstance().getChannelId());
		loadingString = GalvolinString.network_loading_login;

		setResponse(new TokenLoginCallback(this));
	}

	protected abstract void onSuccess(String userId, String userName, String token, String tpName, String tpUid);

	protected abstract void onFailure(int code, String message);

}
