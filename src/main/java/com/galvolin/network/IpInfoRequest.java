/*
 * Fetches IP information with a GET to a fixed external address, dispatching through
 * RequestDispatcher instead of the parent's connect; IpInfoResponse decides between onSuccess and
 * onError.
 */
package com.galvolin.network;

import org.json.JSONObject;

public abstract class IpInfoRequest extends NetworkRequest {
    protected abstract void onSuccess(JSONObject data);

    protected abstract void onError(int errorCode, String message);

    @Override
    public void connect() {
        RequestDispatcher.getInstance().execute(this);
    }

    public IpInfoRequest() {
        setRequestMethod("GET");
        setRequestAddress("http://ip.360.cn/IPShare/info");
        setResponse(new IpInfoResponse(this));
    }
}
