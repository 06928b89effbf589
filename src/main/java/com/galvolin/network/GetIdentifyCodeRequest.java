/*
 * Sends the given mobile number to the identify-code endpoint with the identify loading text, and
 * binds a GetIdentifyCodeResponse that receives the reply for this request.
 */
package com.galvolin.network;

import com.galvolin.utils.GalvolinString;

/**
 * Requests a verification code sent to the given mobile number.
 */
public abstract class GetIdentifyCodeRequest extends GalvolinRequest {
	public GetIdentifyCodeRequest(String mobile){
		setRequestAddress(NetworkUtil.getServerUrl()+"/api/usercenter/get_identify_code");
		addParam("mobile", mobile);
		loadingString = GalvolinString.network_loading_identify;

		setResponse(new GetIdentifyCodeResponse(this));
	}
	
	protected abstract void onSuccess();
	
	protected abstract void onFailure(int code, String message);
	
}
