/*
 * Base for the Robolectric tests. One StandInServer per test class is started and set as the proxy
 * before any test, and stopped after all of them. Each test begins with Unity's recorded messages
 * cleared and a new Host printing to standard output. Subclasses reach the game through start or
 * game, and read Unity's traffic through unity.
 */
package com.dalroro.host;

import com.dalroro.tianci.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The app under Robolectric against the stand-in server, started as the host driver starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static StandInServer server;
	protected Host host;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start();
		server.useAsProxy();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void forgetUnity() {
		// Cleared so that unity lists only this test's messages.
		UnityPlayer.clearMessages();
		host = new Host(System.out);
	}

	/** Launcher to MainActivity, as the player starts the game. */
	protected MainActivity start() {
		host.start();
		return game();
	}

	protected MainActivity game() {
		// Looks up the running MainActivity through the host, not by starting a new one.
		return host.find(MainActivity.class);
	}

	/** What Unity received, each as "method(message)". */
	protected static List<String> unity() {
		List<String> list = new ArrayList<String>();
		for (UnityPlayer.Message m : UnityPlayer.getMessages()) {
			// A method with an empty message reads as "ON_LOGOUT()", which is the form the tests
			// compare against.
			list.add(m.method + "(" + m.message + ")");
		}
		return list;
	}
}
