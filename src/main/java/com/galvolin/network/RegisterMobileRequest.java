/*
 * Registers by mobile number, sending the number, the verification code under "auth_code" and the
 * password. It gives the callback the mobile and password so it can return them on success.
 */
package com.galvolin.network;

public abstract class RegisterMobileRequest extends GalvolinRequest {
	public RegisterMobileRequest(String mobile,String identifyCode,String password) {
			setRequestAddress(NetworkUtil.getServerUrl()+"/api/usercenter/register_mobile");
			addParam("mobile", mobile);
			addParam("auth_code", identifyCode);
			addParam("password", password);
			
			setResponse(new RegisterMobileCallback(this,mobile,password));
	}
	
	protected abstract void onSuccess(String userId,String userName,String mobile,String password);
	
	protected abstract void onFailure(int code, String message);

}
