/*
 * Tests the startup path: the splash, then the game activity, the update check and event fetch,
 * and how init ends. assertAccountHandler observes the outcome by dispatching an account event and
 * checking whether Unity got the logout callback. The failure cases (a newer version, an
 * unreachable server, no network) each end with that handler either present or absent. Settings a
 * test changes, such as the splash duration, the server's latest version or the proxy port, are
 * put back in finally blocks.
 */
package com.dalroro.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.dalroro.tianci.MainActivity;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.AccountEvent;
import com.galvolin.utils.GalvolinString;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class StartTest extends AppTest {

	private List<String> paths() {
		// Paths of every request received, in arrival order, used to check which endpoints startup
		// called.
		List<String> paths = new ArrayList<String>();
		for (StandInServer.Received r : server.requests()) {
			paths.add(r.path());
		}
		return paths;
	}

	/** The account change reaches Unity only once init has succeeded. */
	private void assertAccountHandler(boolean registered) {
		// AccountEvent(2) is dispatched directly; if the handler is registered, Unity receives
		// ON_LOGOUT().
		GalvolinController.getInstance().getEventManager().dispatchEvent(new AccountEvent(2));
		assertEquals(registered, unity().contains("ON_LOGOUT()"));
	}

	@Test
	public void bootsSplashThenMainActivityAndInitSucceeds() {
		MainActivity game = start();
		assertTrue(host.top() == game);
		assertEquals("com.dalroro.tianci.MainActivity", GalvolinString.main_activity);
		assertEquals("127.0.0.1", GalvolinController.getInstance().getSystemInfo().ip_info);
		assertTrue(paths().contains("/api/server/check_update"));
		assertTrue(paths().contains("/message/api/get-event"));
		assertAccountHandler(true);

		// Init called after startup answers Unity with CheckLoginOut(true).
		game.Init();
		assertTrue(unity().contains("CheckLoginOut(true)"));
	}

	@Test
	public void splashDurationThatIsNoNumberStillOpensTheGame() {
		// A splash duration that does not parse as a number must not stop the game from opening.
		String duration = GalvolinString.splash_duration;
		GalvolinString.splash_duration = "2 s";
		try {
			assertTrue(start() != null);
		} finally {
			GalvolinString.splash_duration = duration;
		}
	}

	@Test
	public void newerVersionShowsTheUpdateDialog() {
		// A newer version on the server brings up the update dialog, and init does not finish, so
		// the account handler stays unregistered.
		server.setLatestVersion(2, "1.1");
		try {
			start();
			AlertDialog dialog = (AlertDialog) host.showingDialog();
			assertEquals(host.app.getString(com.galvolin.utils.R.string.gg_check_update),
					shadowOf(dialog).getTitle().toString());
			assertAccountHandler(false);
		} finally {
			server.setLatestVersion(1, "1.0");
		}
	}

	@Test
	public void unreachableServerOffersRetryThenSucceeds() {
		String port = System.getProperty("http.proxyPort");
		// Proxy port 1 makes the HTTP calls during start fail to connect. The port is restored
		// right after start so the retry can reach the server.
		System.setProperty("http.proxyPort", "1");
		try {
			start();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		AlertDialog dialog = (AlertDialog) host.showingDialog();
		assertEquals(GalvolinString.update_check_title_failed, shadowOf(dialog).getTitle().toString());
		assertEquals(GalvolinString.update_check_content_failed, shadowOf(dialog).getMessage().toString());
		// The positive button retries, and this time init succeeds.
		host.button("positive");
		assertAccountHandler(true);
	}

	@Test
	public void noNetworkShowsNetworkErrorAndCancelFailsInit() {
		ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the network-error dialog appears; backing out of it dismisses the
		// dialog and leaves init failed.
		shadowOf(cm).setActiveNetworkInfo(null);
		start();
		AlertDialog dialog = (AlertDialog) host.showingDialog();
		assertEquals(GalvolinString.update_check_title_net_error, shadowOf(dialog).getTitle().toString());
		host.back();
		assertFalse(dialog.isShowing());
		assertAccountHandler(false);
	}
}
