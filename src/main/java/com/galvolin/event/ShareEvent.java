/*
 * Pairs a share outcome code with a platform name; ShareHandler passes the name on only for result
 * 0.
 */
package com.galvolin.event;

public final class ShareEvent implements Event {
	private int result;
	private String platformName;

	public ShareEvent(int result, String platformName) {
		this.result = result;
		this.platformName = platformName;
	}

	public int getResult() {
		return result;
	}

	public String getPlatformName() {
		return platformName;
	}
}
