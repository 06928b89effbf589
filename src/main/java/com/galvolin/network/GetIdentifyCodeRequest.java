package com.galvolin.network;

import com.galvolin.utils.GalvolinString;

/**
 * Requests a verification code. The argument named username is sent as "mobile".
 */
public abstract class GetIdentifyCodeRequest extends GalvolinRequest {
	public GetIdentifyCodeRequest(String username){
		setRequestAddress(NetworkUtil.getServerUrl()+"/api/usercenter/get_identify_code");
		addParam("mobile", username);
		loadingString = GalvolinString.network_loading_identify;

		setResponse(new GetIdentifyCodeResponse(this));
	}
	
	protected abstract void onSuccess();
	
	protected abstract void onFailure(int code, String message);
	
}
