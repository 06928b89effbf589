package com.galvolin.network;

import com.galvolin.utils.GalvolinString;

/**
 * Resets a password by mobile, sending the number, the verification code under the key "identity"
 * and the new password. It shows the login loading text, and PwdResetMobileCallback handles the
 * reply.
 */
public abstract class PwdResetMobileRequest extends GalvolinRequest {
    public PwdResetMobileRequest(String mobile, String identify, String pwd) {
        setRequestAddress(NetworkUtil.getServerUrl() + "/api/usercenter/pwd_reset_mobile");
        addParam("mobile", mobile);
        addParam("identity", identify);
        addParam("new_password", pwd);
        loadingString = GalvolinString.network_loading_login;
        setResponse(new PwdResetMobileCallback(this));
    }

    protected abstract void onSuccess(String mobile, String password);

    protected abstract void onFailure(int code, String message);

}
