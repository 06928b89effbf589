/*
 * Sends to a caller-supplied full URL with the app id and channel id added, using the login
 * loading text, and binds a UrlRequestCallback to handle the reply.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.GalvolinString;

public abstract class UrlRequest extends GalvolinRequest {
	public UrlRequest(String url) {
		setRequestAddress(url);
		addParam("app_id", GalvolinController.getInstance().getAppId());
		addParam("channel_id", GalvolinController.getInstance().getChannelId());
		loadingString = GalvolinString.network_loading_login;

		setResponse(new UrlRequestCallback(this));
	}

	protected abstract void onSuccess(String url);

	protected abstract void onFailure(int code, String message);

}
