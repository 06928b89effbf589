/*
 * Builds a GET to the message server's badge endpoint with the platform id and a fixed route of
 * ".". The active user's id and token are added only when someone is logged in, and
 * GetBadgeCallback parses the reply.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;

import org.json.JSONObject;

public abstract class GetBadgeRequest extends GalvolinRequest {
    public GetBadgeRequest() {
        super();
        // With this off, markProcessing below shows no dialog unless a subclass turns it back on.
        this.showProgressDialog = false;
        setRequestMethod("GET");
        setRequestAddress(NetworkUtil.getMessageUrl() + "/message/api/get-badge");
        addParam("platform_id", GalvolinController.getInstance().getPlatformId());
        addParam("route", ".");
        if (GalvolinController.getInstance().getUserSession().getActiveUser() != null) {
            addParam("user_id", GalvolinController.getInstance().getUserSession().getActiveUser().getUserId());
            addParam("token", GalvolinController.getInstance().getUserSession().getActiveUser().getToken());
        }
        setResponse(new GetBadgeCallback(this));
    }

    protected abstract void onSuccess(JSONObject json);

    protected abstract void onFailure(int code, String message);

    @Override
    protected void markProcessing() {
        processing = true;
        if (this.showProgressDialog) {
            GalvolinController.getInstance().showProgressDialog(this.loadingString);
        }
    }

}
