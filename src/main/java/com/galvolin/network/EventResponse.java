/*
 * Turns a Result into a call to EventRequest.onSuccess or onError.
 */
package com.galvolin.network;

import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

class EventResponse implements Response {
    final EventRequest request;

    EventResponse(EventRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Result result) {
        int resultCode = result.getCode();
        try {
            JSONObject data = result.getData();
            // Success needs result code 6 and a "data" field holding JSON text whose own "code" is
            // 0; that inner object goes to onSuccess. Any other code, inner code or parse failure
            // falls through to onError with the caller's code and the common message for -10.
            if (resultCode == 6) {
                JSONObject eventJson = new JSONObject(data.getString("data"));
                if (eventJson.getInt("code") == 0) {
                    this.request.onSuccess(eventJson);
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
