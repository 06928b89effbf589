/*
 * Maps the exists_user result code onto the ExistsUserRequest callbacks, handing back the username
 * and mobile the request was built with.
 */
package com.galvolin.network;

import com.galvolin.utils.GalvolinString;

class ExistsUserResponse implements Response {
    final ExistsUserRequest request;
    private final String username;
    private final String mobile;

    ExistsUserResponse(ExistsUserRequest request, String username, String mobile) {
        this.request = request;
        this.username = username;
        this.mobile = mobile;
    }

    @Override
    public void onResponse(Result result) {
        String errorString;
        int error = result.getCode();
        // Code 0 means the name is free, and onSuccess receives the original inputs, either of
        // which may be null.
        if (error == 0) {
            this.request.onSuccess(this.username, this.mobile);
            return;
        }
        // -107 goes to onUserExists with no message; -100 and -121 get specific format messages
        // and every other code gets the common error text, all through onError.
        switch (error) {
            case -107:
                this.request.onUserExists();
                return;
            case -100:
                errorString = GalvolinString.username_format_incorrect;
                break;
            case -121:
                errorString = GalvolinString.network_mobile_invalid;
                break;
            default:
                errorString = NetworkUtil.getCommonErrorMessage(error);
                break;
        }
        this.request.onError(error, errorString);
    }
}
