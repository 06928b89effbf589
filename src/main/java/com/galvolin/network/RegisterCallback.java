/*
 * Turns a username-registration reply into the request's hooks, passing back the username and
 * password it was built with alongside the user id read from the reply.
 */
package com.galvolin.network;

import com.galvolin.exception.SdkException;
import com.galvolin.utils.Debug;
import com.galvolin.utils.GalvolinString;

import org.json.JSONObject;

class RegisterCallback implements Response {
	final RegisterRequest request;
	
	private final String username;
	
	private final String password;
	
	RegisterCallback(RegisterRequest request,String username,String password) {
		this.request = request;
		this.username = username;
		this.password=password;
	}

	@Override
	public void onResponse(Result result) {
		int code = result.getCode();
		JSONObject data = result.getData();
		
		if(code == 0){
			try {
				String userId = data.getString("user_id");
				// The username is passed twice; the fourth argument fills the parameter that
				// RegisterRequest names token.
				request.onSuccess(username, password, userId,username);
			} catch (Exception e) {
				Debug.w(e);
				request.onFailure(-10,NetworkUtil.getCommonErrorMessage(-10));
				Debug.e(new SdkException("RegisterRequest Error "+code));
			}
		}
		else{
			// Known server codes get specific messages: -100 and -101 for a bad username or
			// password format, -107 for a taken username, -116 for a bad email format and -117 for
			// an email already bound. Any other code uses the common message.
			switch(code){
			case -100:
				request.onFailure(code,GalvolinString.username_format_incorrect);
				break;
			case -107:
				request.onFailure(code,GalvolinString.username_exists);
				break;
			case -101:
				request.onFailure(code,GalvolinString.password_format_incorrect);
				break;
			case -116:
				request.onFailure(code,GalvolinString.email_format_incorrect);
				break;
			case -117:
				request.onFailure(code,GalvolinString.network_email_has_been_bound);
				break;
			default:
				request.onFailure(code,NetworkUtil.getCommonErrorMessage(code));
				break;
			}
			
			// Every non-zero code is also logged as an SdkException after the failure hook runs.
			Debug.e(new SdkException("RegisterRequest Error "+code));
		}

	}

}
