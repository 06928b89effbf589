/*
 * Logs in through a third-party platform by sending the platform name, its access token and any
 * extra platform data to the third-party login endpoint. The reply is handled by a TPLoginCallback
 * built around this request. Subclasses supply onLoginSuccess, which receives both the SDK and the
 * third-party user IDs, and onLoginFailed, which receives an error string.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.GalvolinString;

import java.util.Map;

import org.json.JSONObject;

/** 第三方登录请求 **/
public abstract class TPLoginRequest extends GalvolinRequest {
	public TPLoginRequest(String tpName, String accessToken,
			Map<String, String> extraDataMap) {
		setRequestAddress(NetworkUtil.getServerUrl() + "/api/usercenter/logintp");
		addParam("tp_name", tpName);
		addParam("app_id", GalvolinController.getInstance().getAppId());
		addParam("lang", GalvolinController.getInstance().getAppLanguage());
		addParam("access_token", accessToken);
		// extra_data is sent as one JSON string and is left out entirely when the map is null.
		if (extraDataMap != null) {
			JSONObject extraDataJson = new JSONObject(extraDataMap);
			addParam("extra_data", extraDataJson.toString());
		}
		addParam("channel_id", GalvolinController.getInstance().getChannelId());
		loadingString = GalvolinString.network_loading_login;
		setResponse(new TPLoginCallback(this));
	}

	/** 登录成功 **/
	protected abstract void onLoginSuccess(String userId, String displayName,
			String loginToken, String tpName, String tpUid);

	/** 登录失败 **/
	protected abstract void onLoginFailed(String errorString);

}
