// Stand-in for Tencent YSDK's login result (com.tencent.ysdk.module.user.UserLoginRet): the
// members this project reads, plus setTokens for the stand-in YSDKApi to fill it.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
	/** 0 = logged in; otherwise why not (e.g. 3100 = not logged in or expired). */
	public int flag;
	/** 0 = success, non-zero = failure. */
	public int ret;
	/** 1 = QQ, 2 = WX, 0 = none. */
	public int platform;
	public String open_id = "";
	public String pf = "";
	public String pf_key = "";
	private String accessToken = "";
	private String payToken = "";

	public String getAccessToken() {
		return accessToken;
	}

	public String getPayToken() {
		return payToken;
	}

	/** Sets both tokens (used by the stand-in YSDKApi; null becomes ""). */
	public void setTokens(String accessToken, String payToken) {
		this.accessToken = accessToken == null ? "" : accessToken;
		this.payToken = payToken == null ? "" : payToken;
	}
}
