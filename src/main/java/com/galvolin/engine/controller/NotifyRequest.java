/*
 * Queries server notices of a given type and asks the controller to open the notice page when at
 * least one is returned.
 */
package com.galvolin.engine.controller;

import com.galvolin.network.EventRequest;
import com.galvolin.utils.Debug;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公告查询：有公告时打开公告页面
 */
class NotifyRequest extends EventRequest {
	final GalvolinController controller;

	NotifyRequest(GalvolinController controller, int type) {
		super(type);
		this.controller = controller;
	}

	@Override
	protected void onSuccess(JSONObject data) {
		JSONArray notices = data.optJSONArray("data");
		// A missing or empty "data" array opens nothing. Otherwise the whole array is passed on as
		// a JSON string.
		if (notices != null && notices.length() > 0) {
			controller.requestNotifyActivity(notices.toString());
		}
	}

	@Override
	protected void onError(int errorCode, String message) {
		Debug.w("NotifyRequest", "onError " + errorCode + " " + message);
	}
}
