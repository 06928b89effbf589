// Stand-in for Unity's player class (com.unity3d.player.UnityPlayer): only the members this
// project uses. It records and prints each message the game would receive.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	/** The activity Unity runs in; set by UnityPlayerActivity.onCreate. */
	public static Activity currentActivity;

	/** One message sent to a Unity game object. */
	public static final class Message {
		public final String gameObject;
		public final String method;
		public final String message;

		Message(String gameObject, String method, String message) {
			this.gameObject = gameObject;
			this.method = method;
			this.message = message;
		}

		@Override
		public String toString() {
			return gameObject + "." + method + "(" + message + ")";
		}
	}

	private static final List<Message> messages = new ArrayList<Message>();

	/** Records the message and prints "[Unity] gameObject.method(message)". */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Message m = new Message(gameObject, method, message);
		synchronized (UnityPlayer.class) {
			messages.add(m);
		}
		System.out.println("[Unity] " + m);
	}

	/** A copy of the messages received so far, oldest first. */
	public static synchronized List<Message> getMessages() {
		return new ArrayList<Message>(messages);
	}

	/** Forgets the messages received so far. */
	public static synchronized void clearMessages() {
		messages.clear();
	}
}
