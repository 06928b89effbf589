package com.galvolin.network;

import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

class PwdResetMobileCallback implements Response {
    final PwdResetMobileRequest request;

    PwdResetMobileCallback(PwdResetMobileRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Result result) {
        int code = result.getCode();
        JSONObject data = result.getData();

        // On success the mobile and password are read back from the response data. A missing key
        // is logged and reported through onFailure with code -10.
        if (code == 0) {
            try {
                String mobile = data.getString("mobile");
                String password = data.getString("password");
                request.onSuccess(mobile, password);
            } catch (JSONException e) {
                Debug.w(e);
                request.onFailure(-10, NetworkUtil.getCommonErrorMessage(-10));
            }
        } else {
            request.onFailure(code, NetworkUtil.getCommonErrorMessage(code));
        }

    }

}
