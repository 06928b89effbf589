/*
 * Holds one logged-in account's id, display name, token and third-party platform link, all set at
 * construction. Afterwards only the display name can change, and only from code in this package.
 */
package com.galvolin.entity;

import com.galvolin.utils.NotProguard;

/**
 * 已登录的用户，由 UserSession 创建
 */
public class User implements NotProguard {
	private String userId;
	private String displayName;
	private String token;
	private String thirdPlatformName;
	private String thirdPlatformUid;

	public User(String userId, String displayName, String token,
			String thirdPlatformName, String thirdPlatformUid) {
		this.userId = userId;
		this.displayName = displayName;
		this.token = token;
		this.thirdPlatformName = thirdPlatformName;
		this.thirdPlatformUid = thirdPlatformUid;
	}

	public String getUserId() {
		return userId;
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Package-private, so code outside the entity package cannot change any field of a User.
	 */
	void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getToken() {
		return token;
	}

	public String getThirdPlatformName() {
		return thirdPlatformName;
	}

	public String getThirdPlatformUid() {
		return thirdPlatformUid;
	}
}
