package com.zhwq.sstx;

/**
 * The messages the game sends to Unity on its own initiative. The constant's name is the method
 * Unity's game object receives (see U3DInterface.SendMessage).
 */
public enum MessageType {
	/** A user logged in; the message is "r=...&user_id=...&login_token=...&channel_id=...". */
	ON_LOGIN,
	/** The user logged out or changed account; the message is empty. */
	ON_LOGOUT
}
