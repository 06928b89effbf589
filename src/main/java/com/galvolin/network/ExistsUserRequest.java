/*
 * Asks the user center whether a username or mobile number is already registered;
 * ExistsUserResponse maps the reply to onUserExists, onSuccess or onError.
 */
package com.galvolin.network;

public abstract class ExistsUserRequest extends GalvolinRequest {
    protected abstract void onUserExists();

    protected abstract void onSuccess(String username, String mobile);

    protected abstract void onError(int errorCode, String message);

    public ExistsUserRequest(String username, String mobile) {
        setRequestAddress(NetworkUtil.getServerUrl() + "/api/usercenter/exists_user");
        // The value that passes validation is sent and the other field is sent as "0"; if neither
        // passes, no username or mobile parameter is added.
        if (username != null && isValidUsername(username)) {
            addParam("username", username);
            addParam("mobile", "0");
        }
        if (mobile != null && isValidMobile(mobile)) {
            addParam("username", "0");
            addParam("mobile", mobile);
        }
        setResponse(new ExistsUserResponse(this, username, mobile));
    }
}
