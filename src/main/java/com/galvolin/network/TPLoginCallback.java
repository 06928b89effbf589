/*
 * Turns a code-0 login reply into onLoginSuccess with the user id, display name, login token and
 * optional third-party name and uid. Other codes and missing keys end in onLoginFailed, which
 * receives a message only and no code.
 */
package com.galvolin.network;

import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

class TPLoginCallback implements Response {
    final TPLoginRequest request;

    TPLoginCallback(TPLoginRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Result result) {
        int code = result.getCode();
        JSONObject data = result.getData();

        if (code == 0) {
            JSONObject extraData;
            try {
                String userId = data.getString("user_id");
                String displayName = data.getString("display_name");
                String token = data.getString("login_token");
                // extra_data is optional; without it both third-party values stay null.
                extraData = data.optJSONObject("extra_data");
                String tpName = null, tpUid = null;
                if (extraData != null) {
                    // optString with a null fallback returns null only for an absent key, so an
                    // empty string is passed on as it is, unlike in TokenLoginCallback.
                    tpName = extraData.optString("tp_name", null);
                    tpUid = extraData.optString("tp_uid", null);
                }
                request.onLoginSuccess(userId, displayName, token, tpName, tpUid);
            } catch (JSONException e) {
                Debug.w(e);
                // A missing required key reports the -10 message.
                request.onLoginFailed(NetworkUtil.getCommonErrorMessage(-10));
            }
        } else {
            request.onLoginFailed(NetworkUtil.getCommonErrorMessage(code));
        }

    }

}
