/*
 * Treats a pay-select reply as plain text. Only code 6, a body without "ret", succeeds, and its
 * raw text under "data" is passed to onSuccess as the URL; other codes fail with their common
 * message.
 */
package com.galvolin.network;

import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

class SelectPayCallback implements Response {
	final SelectPayRequest request;
	
	SelectPayCallback(SelectPayRequest request) {
		this.request = request;
	}

	@Override
	public void onResponse(Result result) {
		int code = result.getCode();
		JSONObject data = result.getData();
		
		if(code == 6){
			try {
				String url = data.getString("data");
				request.onSuccess(url);
			} catch (JSONException e) {
				Debug.w(e);

			}
		}
		else{
			request.onFailure(code,NetworkUtil.getCommonErrorMessage(code));
		}

	}

}
