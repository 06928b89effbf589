/*
 * Turns a check-update reply into one of the request's three hooks. Code 0 means the app is
 * already latest, 1 carries update data, and any other code becomes a failure with its common
 * message.
 */
package com.galvolin.network;

class CheckUpdateCallback implements Response {
    final CheckUpdateRequest request;

    CheckUpdateCallback(CheckUpdateRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Result result) {
        int code = result.getCode();
        if (code == 0) {
            request.onLatest();
        } else if (code == 1) {
            request.onSuccess(result.getData());
        } else
            request.onFailure(code, NetworkUtil.getCommonErrorMessage(code));


    }

}
