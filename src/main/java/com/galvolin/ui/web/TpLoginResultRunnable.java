/*
 * Turns the login page's third-party result into a login: uid and nickname go to the activity. A
 * result that is not such JSON, or lacks either key, is logged and closes the activity instead.
 */
package com.galvolin.ui.web;

import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

class TpLoginResultRunnable implements Runnable {

	private final String result;

	final WebLoginActivity activity;

	TpLoginResultRunnable(WebLoginActivity activity, String result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run() {
		try {
			// The login page hands over {"uid":..,"nickname":..}; both keys are required.
			JSONObject jso = new JSONObject(result);
			String uid = jso.getString("uid");
			String nickname = jso.getString("nickname");

			activity.loginWithTpUid(uid, nickname);
		} catch (JSONException e) {
			Debug.w(e);

			// getString throws JSONException for a missing key as well, so a half-filled result
			// also ends here.
			activity.finish();
		}
	}
}
