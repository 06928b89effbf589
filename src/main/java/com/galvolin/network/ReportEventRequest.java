/*
 * Reports a numbered event to the message server by POST, with the platform id, the event id as
 * decimal text, and the active user's id and token only when a user is logged in. The progress
 * dialog is off, and markProcessing shows it only if that flag is later set to true.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;

import org.json.JSONObject;

public abstract class ReportEventRequest extends GalvolinRequest {
	public ReportEventRequest(int eventId) {
		super();
		showProgressDialog = false;
		setRequestMethod("POST");
		setRequestAddress(NetworkUtil.getMessageUrl() + "/message/api/report-event");
		addParam("platform_id", GalvolinController.getInstance().getPlatformId());
		// Event 42, for example, is sent as "42".
		addParam("event_id", eventId + "");
		if (GalvolinController.getInstance().getUserSession().getActiveUser() != null) {
			addParam("user_id", GalvolinController.getInstance().getUserSession().getActiveUser().getUserId());
			addParam("token", GalvolinController.getInstance().getUserSession().getActiveUser().getToken());
		}
		setResponse(new ReportEventCallback(this));
	}

	protected abstract void onSuccess(JSONObject json);

	protected abstract void onFailure(int code, String message);

	@Override
	protected void markProcessing() {
		processing = true;
		if (showProgressDialog) {
			GalvolinController.getInstance().showProgressDialog(loadingString);
		}
	}

}
