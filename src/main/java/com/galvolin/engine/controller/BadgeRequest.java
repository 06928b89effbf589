/*
 * Fetches the floating toolbar's badge count and pushes it to the toolbar manager; failures are
 * only logged.
 */
package com.galvolin.engine.controller;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.manager.impl.ToolBarManagerImpl;
import com.galvolin.network.GetBadgeRequest;
import com.galvolin.utils.Debug;

import org.json.JSONObject;

/**
 * 查询悬浮窗角标数，显示在悬浮窗上
 */
class BadgeRequest extends GetBadgeRequest {
	final GalvolinController controller;

	BadgeRequest(GalvolinController controller) {
		this.controller = controller;
	}

	@Override
	protected void onSuccess(JSONObject json) {
		// A missing "count" key gives 0.
		int count = json.optInt("count");
		Debug.i("BadgeRequest", "badge = " + count);
		((ToolBarManagerImpl) GalvolinPlatform.getInstance().getToolbarManager()).updateBadgeView(count);
	}

	@Override
	protected void onFailure(int code, String message) {
		Debug.w("BadgeRequest", "onFailure " + code + " " + message);
	}
}
