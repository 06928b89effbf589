/*
 * Posts to the guest registration endpoint with no parameters; GuestRegisterResponse delivers the
 * new user id, login token and display name, or an error.
 */
package com.galvolin.network;

public abstract class GuestRegisterRequest extends GalvolinRequest {

    protected abstract void onError(int errorCode, String message);

    protected abstract void onSuccess(String userId, String loginToken, String displayName);

    public GuestRegisterRequest() {
        setRequestAddress(NetworkUtil.getServerUrl() + "/api/usercenter/register_guest");
        setResponse(new GuestRegisterResponse(this));
    }
}
