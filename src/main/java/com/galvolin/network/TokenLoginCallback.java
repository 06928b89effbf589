/*
 * Turns a token-login reply into the request's hooks. Code 0 yields the user id, display name,
 * login token and optional third-party name and uid. -104 gets the username/password error text,
 * other codes get the common message, and every non-zero code is logged as an SdkException.
 */
package com.galvolin.network;

import com.galvolin.exception.SdkException;
import com.galvolin.utils.Debug;
import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.VerifyUtil;

import org.json.JSONObject;

class TokenLoginCallback implements Response {
	final TokenLoginRequest request;
	
	TokenLoginCallback(TokenLoginRequest request) {
		this.request = request;
	}

	@Override
	public void onResponse(Result result) {
		int code = result.getCode();
		JSONObject data = result.getData();
		
		if(code == 0){
			JSONObject extraData = null;
			try {
				String userId = data.getString("user_id");
				String userName = data.getString("display_name");
				String token = data.getString("login_token");
				extraData = data.optJSONObject("extra_data");
				String tpName = null,tpUid = null;
				if(extraData != null){
					tpName = extraData.optString("tp_name", null);
					tpUid = extraData.optString("tp_uid", null);
					// Third-party values that VerifyUtil.notEmpty rejects are replaced with null.
					if(!VerifyUtil.notEmpty(tpName))
						tpName = null;
					if(!VerifyUtil.notEmpty(tpUid))
						tpUid = null;
				}
				request.onSuccess(userId, userName, token, tpName, tpUid);
			} catch (Exception e) {
				Debug.w(e);
				request.onFailure(-10,NetworkUtil.getCommonErrorMessage(-10));
				Debug.e(new SdkException("TokenLoginRequest Error "+code));
			}
		}
		else{
			switch(code){
			case -104:
				request.onFailure(code,GalvolinString.network_login_username_password_error);
				break;
			default:
				request.onFailure(code,NetworkUtil.getCommonErrorMessage(code));
				break;
			}
			Debug.e(new SdkException("TokenLoginRequest Error "+code));
		}

	}

}
