/*
 * Sends every Java-to-Unity message through Call, so the game object name and the null rule apply
 * in one place. SendMessage only supplies the constant's name as the method.
 */
package com.zhwq.sstx;

import com.unity3d.player.UnityPlayer;

/**
 * Sends messages from the Java side to the Unity game object that listens for the SDK.
 */
public final class U3DInterface {
	/** The Unity game object that receives every message. */
	public static final String GAME_OBJECT = "SDKManager";

	/**
	 * No instances: every member is static.
	 */
	private U3DInterface() {
	}

	/** Sends type's name as the method, with message (null sends ""). */
	public static void SendMessage(MessageType type, String message) {
		Call(type.name(), message);
	}

	/** Calls method on the game object with message (null sends ""). */
	public static void Call(String method, String message) {
		UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message == null ? "" : message);
	}
}
