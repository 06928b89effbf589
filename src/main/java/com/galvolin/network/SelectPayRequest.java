/*
 * Calls the pay-select endpoint for one order, sending the app id, channel id, user id and order
 * id. SelectPayCallback expects the reply body as plain text rather than JSON and passes it on as
 * a URL.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.GalvolinString;

public abstract class SelectPayRequest extends GalvolinRequest {
    public SelectPayRequest(String userId, String orderId) {
        setRequestAddress(NetworkUtil.getServerUrl() + "/mobile/pay/select");
        addParam("app_id", GalvolinController.getInstance().getAppId());
        addParam("channel_id", GalvolinController.getInstance().getChannelId());
        addParam("user_id", userId);
        addParam("sevenga_order_id", orderId);
        loadingString = GalvolinString.network_loading_login;
        setResponse(new SelectPayCallback(this));
    }

    protected abstract void onSuccess(String url);

    protected abstract void onFailure(int code, String message);

}
