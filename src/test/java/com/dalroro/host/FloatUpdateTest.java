/*
 * Drives the logged-in game through the host. The tests cover the floating button's visibility
 * across login, pause and resume; its docking and dimming after a drag; its badge count; the user
 * centre web page and its JavaScript calls; and the update dialog's download and cancel paths.
 * Host output is copied into printed, so tests can search it for lines such as the installer
 * intent.
 */
package com.dalroro.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.dalroro.tianci.MainActivity;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.AccountEvent;
import com.galvolin.ui.NotifyActivity;
import com.galvolin.ui.user.OriginalUserCenterWebActivity;
import com.galvolin.utils.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** The floating button and user centre, and the update download. */
public class FloatUpdateTest extends AppTest {
	/**
	 * JUnit creates a new instance for each test, so this buffer starts empty every time.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@Before
	public void recordHost() {
		// Each byte goes both to standard output and to printed, so the output stays visible while
		// the test can still search it.
		OutputStream both = new OutputStream() {
			@Override
			public void write(int b) {
				System.out.write(b);
				printed.write(b);
			}
		};
		// Replaces the Host made in forgetUnity. JUnit runs the superclass @Before methods first,
		// so this one takes effect.
		host = new Host(new PrintStream(both, true, StandardCharsets.UTF_8));
	}

	/**
	 * Registers the user on the server with password secret9, then opens the login page through
	 * the game. settle lets the page appear before the form is typed into and submitted.
	 */
	private void logIn(String name, String mobile) {
		server.addUser(name, mobile, "secret9");
		game().Login();
		host.settle();
		host.type("gg_et_username", name);
		host.type("gg_et_password", "secret9");
		host.tap("gg_btn_login", 0);
	}

	private View floatButton() {
		return host.view("gg_float_window", 0);
	}

	private boolean floatShown() {
		try {
			// An IllegalArgumentException from host.view counts as the button not being shown.
			return floatButton() != null;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	private String badge() {
		TextView text = (TextView) floatButton().findViewById(R.id.gg_tv_num_text);
		// A hidden count reads as "", which the tests compare against to mean no badge.
		return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
	}

	private void touch(View view, int action, float x, float y) {
		// The arguments are downTime, eventTime, action, x, y and metaState. recycle hands the
		// event back once it has been dispatched.
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Drags the button to (x, y) and lets go; returns the window's x after the release. */
	private int drag(float x, float y) {
		View button = floatButton();
		// Always presses at (300, 200), so where the button lands depends only on the target
		// point.
		touch(button, MotionEvent.ACTION_DOWN, 300, 200);
		touch(button, MotionEvent.ACTION_MOVE, x, y);
		touch(button, MotionEvent.ACTION_UP, x, y);
		host.settle();
		// The docked position lives in the window's layout params, not in the view.
		return ((WindowManager.LayoutParams) button.getRootView().getLayoutParams()).x;
	}

	@Test
	public void floatButtonFollowsLoginAndLifecycleDocksDimsAndShowsTheBadge() throws Exception {
		MainActivity game = start();
		assertNull(host.find(NotifyActivity.class));
		assertFalse(floatShown());
		logIn("flo01", "13800000011");
		assertTrue(host.top() == game);
		assertTrue(floatShown());
		host.pause();
		assertFalse(floatShown());
		host.resume();
		View button = floatButton();
		int width = game.getResources().getDisplayMetrics().widthPixels;

		// Releasing near the left edge docks the window at x 0. Alpha stays 1 until a second has
		// passed, then drops to 0.5 with a TranslateAnimation running.
		assertEquals(0, drag(40, 300));
		assertEquals(1f, button.getAlpha(), 0f);
		host.wait(1000);
		assertEquals(0.5f, button.getAlpha(), 0f);
		assertTrue(button.getAnimation() instanceof TranslateAnimation);
		// Releasing 40 pixels from the right edge docks at x equal to the screen width.
		assertEquals(width, drag(width - 40, 100));
		assertTrue(host.top() == game);

		// Badge rules: 5 shows "5", 0 hides the count, and 150 is capped to "99+".
		server.setBadge(5);
		GalvolinController.getInstance().requestBadge();
		host.settle();
		assertEquals("5", badge());
		server.setBadge(0);
		GalvolinController.getInstance().requestBadge();
		host.settle();
		assertEquals("", badge());
		server.setBadge(150);
		GalvolinController.getInstance().requestBadge();
		host.settle();
		assertEquals("99+", badge());
	}

	@Test
	public void levelDragMovesTheButtonWithoutOpeningTheUserCentre() {
		MainActivity game = start();
		logIn("lvl01", "13800000013");
		View button = floatButton();
		// A 20-pixel horizontal move counts as a drag, not a tap: the game stays on top and the
		// button stays shown.
		touch(button, MotionEvent.ACTION_DOWN, 5, 5);
		touch(button, MotionEvent.ACTION_MOVE, 25, 5);
		touch(button, MotionEvent.ACTION_UP, 25, 5);
		host.settle();
		assertTrue(host.top() == game);
		assertTrue(floatShown());
	}

	@Test
	public void tapOpensTheUserCentreWhichClosesOrSwitchesAccount() throws Exception {
		start();
		logIn("cen01", "13800000012");
		// The first Unity message is the login message. Its user_id and login_token must equal the
		// extras of the user centre intent.
		String login = unity().get(0);
		host.tap("gg_float_window", 0);
		OriginalUserCenterWebActivity centre = (OriginalUserCenterWebActivity) host.top();
		assertFalse(floatShown());
		Intent intent = centre.getIntent();
		assertTrue(login.contains("user_id=" + intent.getStringExtra("userId") + "&login_token="
				+ intent.getStringExtra("loginToken") + "&"));
		assertEquals("http://usercenter.sdk-api.example/index.html",
				shadowOf(Host.webView(centre.getWindow().getDecorView())).getLastLoadedUrl());
		// The page's getInfo call returns JSON with the same ids and app_id 1001.
		JSONObject info = new JSONObject((String) host.js("getInfo"));
		assertEquals(intent.getStringExtra("userId"), info.getString("user_id"));
		assertEquals(intent.getStringExtra("loginToken"), info.getString("login_token"));
		assertEquals("1001", info.getString("app_id"));
		// updateBadge with three entries shows "3". Closing the centre sends Unity nothing beyond
		// the login message.
		host.js("updateBadge", "[1,2,3]");
		host.js("closeDialog");
		assertTrue(host.top() == game());
		assertEquals(Collections.singletonList(login), unity());
		assertEquals("3", badge());

		host.tap("gg_float_window", 0);
		// switchAccount goes back to the game and sends ON_LOGOUT with an empty message.
		host.js("switchAccount");
		assertTrue(host.top() == game());
		assertEquals("ON_LOGOUT()", unity().get(1));
	}

	@Test
	public void theUserCentreShowsUntilItCloses() throws Exception {
		start();
		logIn("cen02", "13800000013");
		host.tap("gg_float_window", 0);
		assertTrue(host.top() instanceof OriginalUserCenterWebActivity);
		// The activity manager reports the centre as showing until closeDialog closes it.
		assertTrue(GalvolinController.getInstance().getActivityManager().isUserCenterShowing());
		host.js("closeDialog");
		assertFalse(GalvolinController.getInstance().getActivityManager().isUserCenterShowing());
	}

	@Test
	public void updateDownloadsWithProgressThenOpensTheInstaller() {
		// A newer version on the server makes the update dialog appear. The finally block restores
		// version 1 because the server is shared by every test in the class.
		server.setLatestVersion(2, "1.1");
		try {
			start();
			host.button("positive");
			TextView progress = (TextView) host.view("gg_download_progress_text", 0);
			TextView total = (TextView) host.view("gg_download_total", 0);
			assertEquals(host.app.getString(R.string.gg_updating),
					((TextView) host.view("gg_download_title", 0)).getText().toString());
			// The app's monitor thread polls the download once a real second.
			for (long end = System.currentTimeMillis() + 20000; !host.exited && System.currentTimeMillis() < end;) {
				// The loop stops once the host reports exited, or after 20 real seconds, in which
				// case the assertion below fails.
				host.settle();
			}
			assertTrue(host.exited);
			assertEquals("100%", progress.getText().toString());
			assertEquals("0.0MB/0.0MB", total.getText().toString());
			File apk = new File(Environment.getExternalStorageDirectory(), "Download/app-2.apk");
			assertTrue(apk.length() > 0);
			// The installer is reached through a VIEW intent on the file provider's content URI,
			// with the package archive type, as the host prints it.
			assertTrue(printed.toString().contains("[system] android.intent.action.VIEW "
					+ "content://com.tencent.tmgp.gavegame.ztzz.fileProvider/download/app-2.apk "
					+ "application/vnd.android.package-archive"));
		} finally {
			server.setLatestVersion(1, "1.0");
		}
	}

	@Test
	public void cancellingTheUpdateFailsInit() {
		server.setLatestVersion(2, "1.1");
		try {
			start();
			Dialog dialog = host.showingDialog();
			// Back closes the update dialog without accepting it.
			host.back();
			assertFalse(dialog.isShowing());
			// After the cancel, an AccountEvent(2) must send Unity nothing, and the download
			// service must never appear in the output.
			GalvolinController.getInstance().getEventManager().dispatchEvent(new AccountEvent(2));
			assertTrue(unity().isEmpty());
			assertFalse(printed.toString().contains("DownloadService"));
		} finally {
			server.setLatestVersion(1, "1.0");
		}
	}
}
