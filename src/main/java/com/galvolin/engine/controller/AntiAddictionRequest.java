/*
 * Reacts to the anti-addiction query outcome. A passed query dispatches IdentityEvent 0. An error
 * shows the server message as a toast and dispatches IdentityEvent 2. A failed query dispatches
 * nothing and opens the real-name authentication activity instead.
 */
package com.galvolin.engine.controller;

import android.content.Intent;

import com.galvolin.event.IdentityEvent;
import com.galvolin.network.AntiAddictionQueryRequest;
import com.galvolin.ui.IdentityAuthenticationActivity;

/**
 * 防沉迷查询：已认证的玩家直接通过，未认证的打开实名认证页面
 */
class AntiAddictionRequest extends AntiAddictionQueryRequest {
	final GalvolinController controller;

	AntiAddictionRequest(GalvolinController controller) {
		this.controller = controller;
	}

	@Override
	protected void onQueryPassed() {
		controller.getEventManager().dispatchEvent(new IdentityEvent(0));
	}

	@Override
	protected void onQueryFailed(int code, String codeMsg) {
		// The activity is started through post2MainThread, so onQueryFailed may be called from any
		// thread.
		controller.post2MainThread(new Runnable() {
			@Override
			public void run() {
				controller.getContext().startActivity(
						new Intent(controller.getContext(), IdentityAuthenticationActivity.class));
			}
		});
	}

	@Override
	protected void onQueryError(int code, String codeMsg) {
		controller.showToast(codeMsg);
		controller.getEventManager().dispatchEvent(new IdentityEvent(2));
	}
}
