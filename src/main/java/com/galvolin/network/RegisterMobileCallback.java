/*
 * Turns a mobile-registration reply into the request's hooks, pairing the user id and display name
 * from the reply with the mobile number and password captured at construction.
 */
package com.galvolin.network;

import com.galvolin.exception.SdkException;
import com.galvolin.utils.Debug;

import org.json.JSONObject;

class RegisterMobileCallback implements Response {
	final RegisterMobileRequest request;
	
	private final String mobile;
	
	private final String password;
	
	/**
	 * mobile and password come from the request constructor, not from the reply.
	 */
	RegisterMobileCallback(RegisterMobileRequest request,String mobile,String password) {
		this.request = request;
		this.mobile = mobile;
		this.password = password;
	}

	@Override
	public void onResponse(Result result) {
		int code = result.getCode();
		JSONObject data = result.getData();
		
		// Success needs "user_id" and "display_name" in data. Any exception here, including one
		// thrown by onSuccess, is logged and reported through onFailure with code -10.
		if(code == 0){
			try {
				String userId = data.getString("user_id");
				String userName = data.getString("display_name");
				request.onSuccess(userId, userName, mobile, password);
			} catch (Exception e) {
				Debug.w(e);
				request.onFailure(-10,NetworkUtil.getCommonErrorMessage(-10));
				Debug.e(new SdkException("RegisterMobileRequest Error "+code));
			}
		}
		else{
			// Non-zero codes pass through with their common message and are logged as an
			// SdkException.
			request.onFailure(code,NetworkUtil.getCommonErrorMessage(code));
			Debug.e(new SdkException("RegisterMobileRequest Error "+code));
		}

	}

}
