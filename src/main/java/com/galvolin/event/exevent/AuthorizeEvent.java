/*
 * Immutable event reporting a third-party authorization attempt. type is one of SUCCESS, ERROR or
 * CANCEL, and the event also carries the platform name, the access token and any extra parameters
 * from that platform.
 */
package com.galvolin.event.exevent;

import com.galvolin.event.Event;

import java.util.Map;

public final class AuthorizeEvent implements Event {
	/** 成功 **/
	public static final int SUCCESS = 0;
	/** 错误 **/
	public static final int ERROR = 1;
	/** 取消 **/
	public static final int CANCEL = 2;

	private int type;
	private String platformName;
	private String accessToken;
	/**
	 * Stored as passed, without a copy, so later changes made by the caller show through
	 * getParamMap.
	 */
	private Map<String, String> paramMap;

	public AuthorizeEvent(int type, String platformName, String accessToken,
			Map<String, String> paramMap) {
		this.type = type;
		this.platformName = platformName;
		this.accessToken = accessToken;
		this.paramMap = paramMap;
	}

	public int getType() {
		return type;
	}

	public String getPlatformName() {
		return platformName;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public Map<String, String> getParamMap() {
		return paramMap;
	}

}
