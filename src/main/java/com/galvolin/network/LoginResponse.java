/*
 * Turns a login result into LoginRequest.onSuccess or onError, logging an SdkException for every
 * failure.
 */
package com.galvolin.network;

import com.galvolin.exception.SdkException;
import com.galvolin.utils.Debug;
import com.galvolin.utils.GalvolinString;

import org.json.JSONObject;

class LoginResponse implements Response {
	final LoginRequest request;
	
	private final String username;
	private final String password;

	LoginResponse(LoginRequest request, String username, String password) {
		this.request = request;
		
		this.username = username;
		this.password = password;
	}

	@Override
	public void onResponse(Result result) {
		int error = result.getCode();

		JSONObject data = result.getData();

		if (error == 0) {
			String userId = null;
			String displayName = null;
			String token = null;

			// user_id, display_name and login_token must all be present; a missing field, or an
			// exception thrown by onSuccess itself, is reported as -10 with the common message.
			try {
				userId = data.getString("user_id");
				displayName = data.getString("display_name");
				token = data.getString("login_token");
				
				// The account is classified again with isValidMobile so it comes back in the slot
				// it was sent in: a mobile number arrives as the mobile argument with an empty
				// username, anything else as the username with an empty mobile.
				if (!request.isValidMobile(username))
					request.onSuccess(username, "", password, userId, displayName, token);
				else
					request.onSuccess("", username, password, userId, displayName, token);

			} catch (Exception e) {
				Debug.w(e);
				request.onError(-10, NetworkUtil.getCommonErrorMessage(-10));

				Debug.e(new SdkException("LoginRequest Error " + error));
			}

		} else {
			String msg;
			switch (error) {
				// -104 gets the wrong username or password message; any other code uses the common
				// message.
				case -104:
					msg = GalvolinString.network_login_username_password_error;
					break;
				default:
					msg = NetworkUtil.getCommonErrorMessage(error);
				}

			request.onError(error, msg);

			Debug.e(new SdkException("LoginRequest Error " + error));
		}
	}
}
