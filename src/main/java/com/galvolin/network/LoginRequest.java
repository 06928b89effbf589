/*
 * Sends a password login to the user center, with the account placed in the mobile or the username
 * field depending on its form.
 */
package com.galvolin.network;

import com.galvolin.utils.PasswordEncoder;
import com.galvolin.utils.GalvolinString;

public abstract class LoginRequest extends GalvolinRequest {

	public LoginRequest(String account, String password) {

		setRequestAddress(NetworkUtil.getServerUrl() + "/api/usercenter/login");

		// An account that isValidMobile rejects is sent as a username with mobile "0"; a valid
		// mobile is sent the other way round.
		if (!isValidMobile(account)) {
			addParam("username", account);
			addParam("mobile", "0");
		} else {
			addParam("username", "0");
			addParam("mobile", account);
		}

		addParam("password", PasswordEncoder.encode(password));

		loadingString = GalvolinString.network_loading_login;

		// The plain password goes to LoginResponse so onSuccess can return it; only the encoded
		// form is sent.
		setResponse(new LoginResponse(this, account, password));

	}

	protected abstract void onSuccess(String userName, String mobile,
	                                  String plainPassword, String userId, String displayName, String loginToken);

	protected abstract void onError(int errorCode, String message);

}
