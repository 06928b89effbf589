/*
 * Registers a username and password at the register-user endpoint; the callback keeps both to hand
 * back together with the new user id.
 */
package com.galvolin.network;

public abstract class RegisterRequest extends GalvolinRequest {
	public RegisterRequest(String username,String pwd) {
			setRequestAddress(NetworkUtil.getServerUrl()+"/api/usercenter/register_user");
			addParam("username", username);
			addParam("password", pwd);
			setResponse(new RegisterCallback(this,username,pwd));
	}
	
	protected abstract void onSuccess(String username, String pwd ,String userId, String token);
	
	protected abstract void onFailure(int code, String message);

}
