/*
 * Immutable event carrying the outcome of a login: one of the result codes below, the user, and an
 * optional reason.
 */
package com.galvolin.event;

import com.galvolin.entity.User;

public final class UserLoginEvent implements Event {
	/** 成功 **/
	public static final int SUCCESS = 0;
	/** 取消 **/
	public static final int USER_CANCEL = 1;
	/** 失败 **/
	public static final int FAILED = 2;
	/** 第三方认证错误 **/
	public static final int TP_FAILED = 3;

	private User user;
	private int result;
	private String reason;

	public UserLoginEvent(int result, User user) {
		this.result = result;
		this.user = user;
	}

	/**
	 * When the two-argument constructor is used, reason stays null, so readers of getReason must
	 * handle null.
	 */
	public UserLoginEvent(int result, User user, String reason) {
		this.result = result;
		this.user = user;
		this.reason = reason;
	}

	public int getResult() {
		return result;
	}

	public User getUser() {
		return user;
	}

	public String getReason() {
		return reason;
	}

}
