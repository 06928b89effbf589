/*
 * Builds a GET request to the message server's get-event endpoint, tagged with the platform id and
 * the event type, and hands replies to EventResponse, which calls onSuccess or onError.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;

import org.json.JSONObject;

public abstract class EventRequest extends GalvolinRequest {
    protected abstract void onSuccess(JSONObject data);

    protected abstract void onError(int errorCode, String message);

    public EventRequest(int type) {
        this.showProgressDialog = false;
        setRequestMethod("GET");
        setRequestAddress(NetworkUtil.getMessageUrl() + "/message/api/get-event");
        addParam("platform_id", GalvolinController.getInstance().getPlatformId());
        addParam("type", String.valueOf(type));
        // Only type 10 sends the active user's id and token, and only while a user is logged in;
        // other types go out without user fields.
        if (type == 10 && GalvolinController.getInstance().getUserSession().getActiveUser() != null) {
            addParam("user_id", GalvolinController.getInstance().getUserSession().getActiveUser().getUserId());
            addParam("token", GalvolinController.getInstance().getUserSession().getActiveUser().getToken());
        }
        setResponse(new EventResponse(this));
    }

    @Override
    protected void markProcessing() {
        this.processing = true;
        if (this.showProgressDialog) {
            GalvolinController.getInstance().showProgressDialog(this.loadingString);
        }
    }
}
