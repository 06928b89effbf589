// The host driver: starts the stand-in server, starts the app under Robolectric as Android would,
// then plays Unity and the player from a script (stubs/default.script, or -Dscript=<file>).
// Run: mvn -q test -Dtest=HostDriver -Dsurefire.failIfNoSpecifiedTests=false [-Dscript=<file>]
package com.dalroro.host;

import com.dalroro.tianci.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class HostDriver {
	static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start();
		server.useAsProxy();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void run() throws Exception {
		String script = System.getProperty("script", "stubs/default.script");
		Host host = new Host(System.out);
		host.start();
		for (String line : Files.readAllLines(Paths.get(script))) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("$ " + line);
			play(host, line);
		}
	}

	/** One script line: a Unity call on the main activity, or the player's act. */
	static void play(Host host, String line) throws Exception {
		String[] words = line.split(" ", 2);
		String rest = words.length > 1 ? words[1] : "";
		MainActivity game = host.find(MainActivity.class);
		switch (words[0]) {
		case "Init":
			// Unity makes these calls from its own player thread, not Android's UI thread; here
			// they run on the test thread, which Robolectric treats as the main looper thread.
			game.Init();
			break;
		case "Login":
			game.Login();
			break;
		case "LoginOut":
			game.LoginOut();
			break;
		case "ShowCenter":
			game.ShowCenter();
			break;
		case "Exit":
			game.Exit();
			break;
		case "CreateRole":
			game.CreateRole(rest);
			break;
		case "UpdatePlayerInfo":
			game.UpdatePlayerInfo(rest);
			break;
		case "UpdateLevel":
			game.UpdateLevel(Integer.parseInt(rest));
			break;
		case "Pay":
			game.Pay(rest);
			break;
		case "tap": {
			String[] args = rest.split(" ");
			host.tap(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 0);
			break;
		}
		case "type": {
			String[] args = rest.split(" ", 2);
			host.type(args[0], args.length > 1 ? args[1] : "");
			break;
		}
		case "sms": {
			// The player reads the last code the server sent to that mobile: sms <field> <mobile>
			String[] args = rest.split(" ");
			host.type(args[0], server.lastSmsCode(args[1]));
			break;
		}
		case "account": {
			// An account the server already holds: account <username> <mobile> <password>
			String[] args = rest.split(" ");
			server.addUser(args[0], args[1], args[2]);
			break;
		}
		case "back":
			host.back();
			break;
		case "button":
			host.button(rest);
			break;
		case "js": {
			String[] args = rest.split(" ", 2);
			Object result = args.length > 1 ? host.js(args[0], args[1]) : host.js(args[0]);
			if (result != null) {
				System.out.println("[page] " + args[0] + " -> " + result);
			}
			break;
		}
		case "wait":
			host.wait(Integer.parseInt(rest));
			break;
		default:
			throw new IllegalArgumentException("unknown script line: " + line);
		}
		host.settle();
	}
}
