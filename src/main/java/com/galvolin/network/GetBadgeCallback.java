/*
 * Accepts a badge reply only when the client delivered code 6, meaning the body had no top-level
 * "ret". It reparses the raw text under "data" and succeeds when that object's own "code" is 0.
 */
package com.galvolin.network;

import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

class GetBadgeCallback implements Response {
    final GetBadgeRequest request;

    GetBadgeCallback(GetBadgeRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Result result) {
        int code = result.getCode();

        try {
            JSONObject data = result.getData();
            if (code == 6) {
                // Example: a body of {"code":0,"count":3} lacks "ret", so it arrives here as code
                // 6 and onSuccess gets the reparsed object.
                String json = data.getString("data");
                JSONObject jsonObject = new JSONObject(json);
                int res = jsonObject.getInt("code");
                if (res == 0) {
                    request.onSuccess(jsonObject);
                    return;
                }
            }
        } catch (JSONException e) {
            Debug.w(e);
        } catch (Exception e) {
            Debug.w(e);
        }
        // Every other outcome, including parse errors and a non-zero inner code, reports the
        // original code with the -10 message.
        request.onFailure(code, NetworkUtil.getCommonErrorMessage(-10));
    }
}
