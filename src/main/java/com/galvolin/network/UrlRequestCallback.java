/*
 * Unpacks a Result for a UrlRequest. Code 6 passes the "data" string to onSuccess; any other code
 * passes that code and its common message to onFailure.
 */
package com.galvolin.network;

import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

class UrlRequestCallback implements Response {
	final UrlRequest request;

	UrlRequestCallback(UrlRequest request) {
		this.request = request;
	}

	/**
	 * The reply is an address, not JSON, so success is code 6 with its text under "data".
	 */
	@Override
	public void onResponse(Result result) {
		int code = result.getCode();
		JSONObject data = result.getData();
		if (code == 6) {
			try {
				request.onSuccess(data.getString("data"));
			} catch (JSONException e) {
				// When the "data" key is missing, the exception is only logged and neither
				// callback runs.
				Debug.w(e);
			}
		} else {
			request.onFailure(code, NetworkUtil.getCommonErrorMessage(code));
		}
	}
}
