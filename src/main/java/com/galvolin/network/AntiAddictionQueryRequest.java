/*
 * Request to the anti-addiction query endpoint. It sends the app and channel IDs and uses the
 * login loading text for its progress dialog. The reply is handled by an
 * AntiAddictionQueryCallback built around this request, and subclasses supply the passed, failed
 * and error outcomes.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.GalvolinString;

/**
 * 查询是否通过防沉迷检测
 */
public abstract class AntiAddictionQueryRequest extends GalvolinRequest {

	public AntiAddictionQueryRequest() {
		setRequestAddress(NetworkUtil.getServerUrl()
				+ "/mobile/usercenter/antiaddiction_query");

		addParam("app_id", GalvolinController.getInstance().getAppId());
		addParam("channel_id", GalvolinController.getInstance().getChannelId());
		// The user ID and login token are added only when someone is logged in, so a query with no
		// active user still builds, just without them.
		if(GalvolinController.getInstance().getUserSession().getActiveUser() != null){
			addParam("user_id", GalvolinController.getInstance().getUserSession().getActiveUser().getUserId());
			addParam("login_token", GalvolinController.getInstance().getUserSession().getActiveUser().getToken());
		}
		
		loadingString = GalvolinString.network_loading_login;
		setResponse(new AntiAddictionQueryCallback(this));
	}

	/** 查询通过 **/
	protected abstract void onQueryPassed();

	/** 查询不通过 **/
	protected abstract void onQueryFailed(int code, String codeMsg);

	/** 查询错误 **/
	protected abstract void onQueryError(int code, String codeMsg);
}
