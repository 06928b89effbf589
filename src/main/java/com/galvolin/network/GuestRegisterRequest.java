package com.galvolin.network;

public abstract class GuestRegisterRequest extends GalvolinRequest {

    protected abstract void onError(int errorCode, String message);

    protected abstract void onSuccess(String userId, String loginToken, String displayName);

    public GuestRegisterRequest() {
        setRequestAddress(new StringBuilder(String.valueOf(NetworkUtil.getServerUrl())).append(
                "/api/usercenter/register_guest").toString());
        setResponse(new GuestRegisterResponse(this));
    }
}
