/*
 * Calls onLogoutSuccess on code 0; any other code calls onLogoutFailed with that code and its
 * common error message.
 */
package com.galvolin.network;

class LogoutResponse implements Response {
    final LogoutRequest request;

    LogoutResponse(LogoutRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Result result) {
        int error = result.getCode();
        if (error == 0) {
            this.request.onLogoutSuccess();
        } else {
            this.request.onLogoutFailed(error, NetworkUtil.getCommonErrorMessage(error));
        }
    }
}
