/*
 * Checks an IP lookup reply and calls IpInfoRequest.onSuccess or onError.
 */
package com.galvolin.network;

import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

class IpInfoResponse implements Response {
    final IpInfoRequest request;

    IpInfoResponse(IpInfoRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Result result) {
        int resultCode = result.getCode();
        try {
            JSONObject data = result.getData();
            // Success needs code 6 and a non-empty "ip" inside the JSON text held by "data";
            // onSuccess then receives the outer object, not the parsed inner one. Missing fields,
            // bad JSON or other codes end in onError with the common message for -10.
            if (resultCode == 6) {
                JSONObject dataObj = new JSONObject(data.getString("data"));
                if (!dataObj.getString("ip").isEmpty()) {
                    this.request.onSuccess(data);
                    return;
                }
            }
        } catch (JSONException e) {
            Debug.w(e);
        } catch (Exception e) {
            Debug.w(e);
        }
        this.request.onError(resultCode, NetworkUtil.getCommonErrorMessage(-10));
    }
}
