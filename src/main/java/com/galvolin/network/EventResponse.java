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
            if (resultCode == 6) {
                JSONObject result2 = new JSONObject(data.getString("data"));
                if (result2.getInt("code") == 0) {
                    this.request.onSuccess(result2);
                    return;
                }
            }
        } catch (JSONException e) {
            Debug.w(e);
        } catch (Exception e2) {
            Debug.w(e2);
        }
        this.request.onError(resultCode, NetworkUtil.getCommonErrorMessage(-10));
    }
}
