/*
 * Submits a name and ID card number for validation on behalf of a logged-in user, identified by
 * user id and login token plus the app and channel ids from GalvolinController.
 * IdCardValidateResponse routes the reply to onSuccess or onError.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.GalvolinString;

public abstract class IdCardValidateRequest extends GalvolinRequest {

    protected abstract void onError(int errorCode, String message);

    protected abstract void onSuccess();

    public IdCardValidateRequest(String idCardName, String idCardCode, String userId,
                               String loginToken) {

        setRequestAddress(NetworkUtil.getServerUrl() + "/mobile/usercenter/idcard_validate");

        addParam("app_id", GalvolinController.getInstance().getAppId());

        addParam("channel_id", GalvolinController.getInstance().getChannelId());

        addParam("user_id", userId);
        addParam("login_token", loginToken);

        addParam("idcard_name", idCardName);
        addParam("idcard_code", idCardCode);

        // The progress dialog reuses the login loading text.
        loadingString = GalvolinString.network_loading_login;

        setResponse(new IdCardValidateResponse(this));
    }
}
