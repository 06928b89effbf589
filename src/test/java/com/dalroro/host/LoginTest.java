/*
 * Tests the SDK's own login screen: account and phone login, field checks, registration, password
 * reset, the saved-token auto-login and its switch button, the username history list, cancel and
 * logout. Results are read from three places: messages sent to the game (sent and loggedIn), lines
 * the game's handlers log under the Unity tag (printed), and the requests the server received
 * since the test began (paths, requests, lastRequest). markRequests records the request count
 * before each test, so those helpers see this test's requests only. Where a test needs to see the
 * loading dialog, it holds the server's lock so the answer waits until the dialog is checked.
 */
package com.dalroro.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.NetworkUtil;
import com.galvolin.ui.origin.OriginalLoginActivity;
import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Logging in and out on the SDK's own platform. */
public class LoginTest extends AppTest {
	private static final String LOGIN = "/api/usercenter/login";
	/** Requests before this test's own. */
	private int before;

	@Before
	public void markRequests() {
		before = server.requests().size();
	}

	/**
	 * For example "ON_LOGIN(r=tianci&user_id=5)" gives "r=tianci&user_id=5": it drops the method
	 * name, the opening parenthesis and the last character.
	 */
	private static List<String> sent(String method) {
		List<String> list = new ArrayList<String>();
		for (String m : unity()) {
			if (m.startsWith(method + "(")) {
				list.add(m.substring(method.length() + 1, m.length() - 1));
			}
		}
		return list;
	}

	/** How often MainActivity's handlers printed this line. */
	private static int printed(String line) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			// Only exact matches count, so a line with extra text is not counted.
			n += item.msg.equals(line) ? 1 : 0;
		}
		return n;
	}

	private List<String> paths() {
		List<String> paths = new ArrayList<String>();
		for (StandInServer.Received r : requests()) {
			paths.add(r.path());
		}
		return paths;
	}

	/** This test's requests. */
	private List<StandInServer.Received> requests() {
		List<StandInServer.Received> all = server.requests();
		return all.subList(before, all.size());
	}

	/** Params of this test's last request to that path. */
	private Map<String, String> lastRequest(String path) {
		// Reversed on a copy, so the server's list keeps its order; the newest matching request
		// wins, and null means none was sent.
		List<StandInServer.Received> list = new ArrayList<StandInServer.Received>(requests());
		Collections.reverse(list);
		for (StandInServer.Received r : list) {
			if (r.path().equals(path)) {
				return r.params();
			}
		}
		return null;
	}

	private OriginalLoginActivity screen() {
		return host.find(OriginalLoginActivity.class);
	}

	private String title() {
		return text("gg_title", 0);
	}

	private String text(String idName, int n) {
		return ((TextView) host.view(idName, n)).getText().toString();
	}

	private String string(int id) {
		return host.app.getString(id);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Unity's Login; the login screen (or the auto-login) starts. */
	private void unityLogin() {
		game().Login();
		host.settle();
	}

	private void login(String account, String password) {
		host.type("gg_et_username", account);
		host.type("gg_et_password", password);
		host.tap("gg_btn_login", 0);
	}

	/** A tap on the stage's link, then the flip animation runs to its end. */
	private void toStage(String idName) {
		host.tap(idName, 0);
		// A second is enough for the flip between stages to finish before the next stage's views
		// are used.
		host.wait(1000);
	}

	/** The user id of the last ON_LOGIN, whose token the server issued to that user. */
	private String loggedIn() {
		List<String> logins = sent("ON_LOGIN");
		String last = logins.get(logins.size() - 1);
		// Group 1 is the user id, group 2 the token and group 3 the channel; the server must map
		// the token back to the same user, and the login screen must be closed.
		Matcher m = Pattern.compile("r=tianci&user_id=(\\d+)&login_token=(\\w+)&channel_id=(\\w+)").matcher(last);
		assertTrue(last, m.matches());
		assertEquals(GalvolinPlatform.getChannelID(), m.group(3));
		assertEquals(m.group(1), server.tokenUser(m.group(2)));
		assertNull(screen());
		return m.group(1);
	}

	private String token() {
		List<String> logins = sent("ON_LOGIN");
		// Pulls out just the token of the newest ON_LOGIN.
		return logins.get(logins.size() - 1).replaceAll(".*login_token=(\\w+).*", "$1");
	}

	/** Runs the main thread until a dialog shows, while a request may be held at the server. */
	private Dialog awaitDialog() throws InterruptedException {
		// Up to 2000 rounds of 5 ms, about ten seconds, before the test fails.
		for (int i = 0; i < 2000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (host.showingDialog() != null) {
				return host.showingDialog();
			}
			Thread.sleep(5);
		}
		throw new AssertionError("no dialog");
	}

	/** Runs the main thread task by task until the view starts an animation (Robolectric runs it at once). */
	private static boolean shakes(View view) throws InterruptedException {
		// One task at a time, so the shake is seen as soon as it starts; sleeps only while the
		// main looper has nothing queued, waiting for the answer from the network.
		for (long end = System.currentTimeMillis() + 10000; view.getAnimation() == null
				&& System.currentTimeMillis() < end;) {
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(5);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
		return view.getAnimation() != null;
	}

	/** A finger on the middle of the view, as a player taps (not a click on that view). */
	private void touch(String idName) {
		View view = host.view(idName, 0);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The centre of the view in window coordinates.
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = android.os.SystemClock.uptimeMillis();
		// Down and up at the same point and time reach the window as a tap, so the touch goes
		// through the view tree rather than straight to this view's click.
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		host.settle();
	}

	@Test
	public void accountLoginSendsTheServersUserIdAndToken() throws Exception {
		String id = server.addUser("acct_one1", null, "secret1");
		start();
		unityLogin();
		assertNotNull(screen());
		host.type("gg_et_username", "acct_one1");
		host.type("gg_et_password", "secret1");
		Dialog loading;
		synchronized (server) {
			// performClick returns at once, so awaitDialog can find the loading dialog while the
			// lock still holds the answer back.
			host.view("gg_btn_login", 0).performClick();
			loading = awaitDialog();
		}
		assertEquals(GalvolinString.network_loading_login,
				((TextView) loading.findViewById(R.id.gg_progress_dialog_text)).getText().toString());
		host.settle();
		// After the answer arrives the loading dialog is dismissed.
		assertFalse(loading.isShowing());
		assertEquals(id, loggedIn());
		assertEquals("acct_one1", lastRequest(LOGIN).get("username"));
		// An account login sends "0" as the mobile; a phone login below sends "0" as the username
		// instead.
		assertEquals("0", lastRequest(LOGIN).get("mobile"));
	}

	@Test
	public void wrongPasswordShakesAndEmptyFieldsSendNothing() throws Exception {
		server.addUser("acct_two2", "13700000002", "secret2");
		start();
		unityLogin();
		// With the username empty nothing is sent, and the username warning icon shows.
		host.tap("gg_btn_login", 0);
		assertEquals(GalvolinString.username_blank, toast());
		assertEquals(View.VISIBLE, host.view("gg_iv_username_alert", 0).getVisibility());
		host.type("gg_et_username", "acct_two2");
		host.tap("gg_btn_login", 0);
		assertEquals(GalvolinString.password_blank, toast());
		assertEquals(View.VISIBLE, host.view("gg_iv_password_alert", 0).getVisibility());
		// Neither blank-field attempt reached the login endpoint.
		assertFalse(paths().contains(LOGIN));

		host.type("gg_et_password", "wrong2");
		// performClick rather than tap, so shakes can step the main thread itself and see the
		// animation begin.
		host.view("gg_btn_login", 0).performClick();
		assertTrue(shakes(host.view("gg_stage_container", 0)));
		host.settle();
		assertEquals(GalvolinString.network_login_username_password_error, toast());
		// A wrong password keeps the login screen and sends no ON_LOGIN.
		assertNotNull(screen());
		assertTrue(sent("ON_LOGIN").isEmpty());

		// A phone account logs in by its number, sent as the mobile.
		login("13700000002", "secret2");
		assertEquals("0", lastRequest(LOGIN).get("username"));
		assertEquals("13700000002", lastRequest(LOGIN).get("mobile"));
		loggedIn();
	}

	@Test
	public void laterLoginUsesTheSavedToken() {
		String id = server.addUser("auto_three3", null, "secret3");
		start();
		unityLogin();
		login("auto_three3", "secret3");
		String token = token();

		// The second Login uses the saved token: a loading dialog with a switch button appears,
		// then closes once the token login answers.
		game().Login();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog loading = host.showingDialog();
		assertNotNull(loading.findViewById(R.id.gg_btn_switch));
		host.settle();
		assertFalse(loading.isShowing());
		assertEquals(token, lastRequest("/api/usercenter/login_with_token").get("login_token"));
		// Two logins in total, the typed one and the token one.
		assertEquals(2, sent("ON_LOGIN").size());
		assertEquals(id, loggedIn());
	}

	@Test
	public void switchAndRefusedTokenOpenTheLoginScreen() throws Exception {
		String id = server.addUser("auto_four4", null, "secret4");
		start();
		unityLogin();
		login("auto_four4", "secret4");

		synchronized (server) {
			game().Login();
			// The switch is pressed while the token answer is held, so the login screen opens and
			// no second ON_LOGIN is sent.
			awaitDialog().findViewById(R.id.gg_btn_switch).performClick();
		}
		host.settle();
		assertNotNull(screen());
		assertEquals(1, sent("ON_LOGIN").size());

		login("auto_four4", "secret4");
		// With the user's tokens expired, the token login is refused and the login screen opens
		// without a further ON_LOGIN.
		server.expireTokens(id);
		unityLogin();
		assertNotNull(screen());
		assertEquals(2, sent("ON_LOGIN").size());
	}

	@Test
	public void guestLogsInAsANewGuest() {
		start();
		unityLogin();
		host.tap("gg_btn_guest_login", 0);
		assertTrue(paths().contains("/api/usercenter/register_guest"));
		loggedIn();
	}

	@Test
	public void guestAnswerWithoutADisplayNameShowsAnError() {
		// A guest answer without a display name shows the -10 message; the finally block restores
		// naming for later tests.
		server.nameGuests(false);
		try {
			start();
			unityLogin();
			host.tap("gg_btn_guest_login", 0);
			assertEquals(NetworkUtil.getCommonErrorMessage(-10), toast());
			assertTrue(sent("ON_LOGIN").isEmpty());
		} finally {
			server.nameGuests(true);
		}
	}

	@Test
	public void registerByPhoneThenLogIn() {
		String mobile = "13900000005";
		start();
		unityLogin();
		toStage("gg_btn_fast_registration");
		assertEquals(string(R.string.gg_title_register_by_phone_number), title());
		host.type("gg_et_phone_number", mobile);
		host.tap("gg_btn_get_validate_code", 0);
		Button getCode = (Button) host.view("gg_btn_get_validate_code", 0);
		assertFalse(getCode.isEnabled());
		// The countdown starts at 120 s and the button stays disabled; two seconds later it reads
		// 118 s.
		assertEquals("120 s", getCode.getText().toString());
		host.wait(2000);
		assertEquals("118 s", getCode.getText().toString());
		String code = server.lastSmsCode(mobile);
		assertNotNull(code);

		host.type("gg_et_password", "secret5");
		// Picks a code that surely differs from the real one: "111111" if the real code is
		// "000000", else "000000".
		host.type("gg_et_verify_code", code.equals("000000") ? "111111" : "000000");
		host.tap("gg_btn_confirm", 0);
		// A wrong code shows the -122 message and leaves the confirm button usable for a retry.
		assertEquals(NetworkUtil.getCommonErrorMessage(-122), toast());
		assertNotNull(screen());
		assertTrue(host.view("gg_btn_confirm", 0).isClickable());

		host.type("gg_et_verify_code", code);
		host.tap("gg_btn_confirm", 0);
		// Registering by phone then logs in with the number sent as the mobile.
		assertEquals(mobile, lastRequest(LOGIN).get("mobile"));
		loggedIn();
	}

	@Test
	public void registerAnAccountThenLogIn() {
		server.addUser("taken_six6", null, "secret6");
		start();
		unityLogin();
		toStage("gg_btn_fast_registration");
		toStage("gg_btn_other_register_methods");
		assertEquals(string(R.string.gg_title_register), title());

		Button register = (Button) host.view("gg_btn_register", 0);
		// The agreement box starts checked: the first tap disables the register button and the
		// second enables it again.
		host.tap("gg_checkbox_protocol_show", 0);
		assertFalse(register.isEnabled());
		host.tap("gg_checkbox_protocol_show", 0);
		assertTrue(register.isEnabled());
		EditText password = (EditText) host.view("gg_et_password", 0);
		EditText confirm = (EditText) host.view("gg_et_confirm_password", 0);
		// The first tap hides both password fields and the second shows them again.
		host.tap("gg_checkbox_password_visible", 0);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, confirm.getInputType());
		host.tap("gg_checkbox_password_visible", 0);
		assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
		assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, confirm.getInputType());

		host.type("gg_et_username", "taken_six6");
		host.type("gg_et_password", "secret6");
		host.type("gg_et_confirm_password", "secret6");
		host.tap("gg_btn_register", 0);
		// An existing name is refused with a toast and registration goes no further.
		assertEquals(GalvolinString.username_exists, toast());

		host.type("gg_et_username", "fresh_six6");
		host.tap("gg_btn_register", 0);
		host.wait(1000);
		// After a successful registration the success stage's login button logs the new account
		// in.
		assertEquals(string(R.string.gg_title_register_success), title());
		host.tap("gg_btn_login", 0);
		assertEquals("fresh_six6", lastRequest(LOGIN).get("username"));
		loggedIn();
	}

	@Test
	public void forgotPasswordResetsItThenLogsIn() {
		String mobile = "13900000007";
		String id = server.addUser(null, mobile, "oldpass7");
		start();
		unityLogin();
		toStage("gg_btn_forget_password");
		assertEquals(string(R.string.gg_title_verification), title());
		host.type("gg_et_phone_number", "13900000077");
		host.tap("gg_btn_verification", 0);
		// A number the server does not know is refused on the verification stage.
		assertEquals(string(R.string.gg_phone_number_not_exist), toast());

		host.type("gg_et_phone_number", mobile);
		host.tap("gg_btn_verification", 0);
		host.wait(1000);
		assertEquals(string(R.string.gg_title_restore_password), title());
		// Verification asks exists_user about the number before the reset stage opens.
		assertEquals(mobile, lastRequest("/api/usercenter/exists_user").get("mobile"));
		host.type("gg_et_verify_code", server.lastSmsCode(mobile));
		host.type("gg_et_password", "newpass7");
		host.type("gg_et_confirm_password", "newpass7");
		host.tap("gg_btn_confirm", 0);
		assertTrue(paths().contains("/api/usercenter/pwd_reset_mobile"));
		// After the reset the player is logged in as the same user.
		assertEquals(id, loggedIn());
	}

	@Test
	public void eachFieldIsCheckedByTheRuleForItsKind() {
		start();
		unityLogin();
		toStage("gg_btn_fast_registration");
		// Passes the password rule, not the phone rule.
		host.type("gg_et_phone_number", "secret99");
		host.tap("gg_btn_get_validate_code", 0);
		assertEquals(GalvolinString.mobile_format_incorrect, toast());
		host.type("gg_et_phone_number", "13900000012");
		host.type("gg_et_password", "abc");
		host.type("gg_et_verify_code", "123456");
		host.tap("gg_btn_confirm", 0);
		assertEquals(GalvolinString.password_format_incorrect, toast());
		host.type("gg_et_password", "secret99");
		host.type("gg_et_verify_code", "12");
		host.tap("gg_btn_confirm", 0);
		assertEquals(GalvolinString.code_format_incorrect, toast());

		toStage("gg_btn_other_register_methods");
		// This name fails the username rule, so the toast shows and no request is sent.
		host.type("gg_et_username", "9lives");
		host.tap("gg_btn_register", 0);
		assertEquals(GalvolinString.username_format_incorrect, toast());
		host.type("gg_et_username", "good_name12");
		host.type("gg_et_password", "secret99");
		host.type("gg_et_confirm_password", "secret98");
		host.tap("gg_btn_register", 0);
		assertEquals(GalvolinString.confirm_password_differ, toast());

		host.back();
		host.wait(1000);
		toStage("gg_btn_forget_password");
		host.type("gg_et_phone_number", "secret99");
		host.tap("gg_btn_verification", 0);
		assertEquals(GalvolinString.mobile_format_incorrect, toast());
		// Every case here was refused on the device: no usercenter request was sent.
		for (String path : paths()) {
			assertFalse(path, path.startsWith("/api/usercenter/"));
		}
	}

	@Test
	public void usernameHistoryNewestFirstPickAndRemove() {
		server.addUser("hist_a8", null, "secret8");
		server.addUser("hist_b8", null, "secret8");
		start();
		// Logging in as a, b, then a again leaves the history newest first with no duplicate: a,
		// then b.
		for (String name : new String[] { "hist_a8", "hist_b8", "hist_a8" }) {
			unityLogin();
			login(name, "secret8");
			game().LoginOut();
			host.settle();
		}
		unityLogin();
		assertEquals("hist_a8", text("gg_et_username", 0));
		// After a stage switch the arrow still opens the list.
		toStage("gg_btn_fast_registration");
		host.back();
		host.wait(1000);
		touch("gg_iv_username_history");
		// Two rows, because the repeated name is kept once.
		assertEquals(2, ((ListView) host.view("gg_lv_usernames", 0)).getCount());
		assertEquals("hist_a8", text("gg_tv_username", 0));
		assertEquals("hist_b8", text("gg_tv_username", 1));
		host.tap("gg_tv_username", 1);
		assertEquals("hist_b8", text("gg_et_username", 0));

		touch("gg_iv_username_history");
		// Clearing row 0 removes hist_a8; row 0 is then hist_b8, which the tap picks before the
		// screen is closed.
		host.tap("gg_iv_name_clear", 0);
		host.tap("gg_tv_username", 0);
		host.tap("gg_iv_close", 0);
		unityLogin();
		touch("gg_iv_username_history");
		// The removal was saved: the next login screen lists only hist_b8.
		assertEquals(1, ((ListView) host.view("gg_lv_usernames", 0)).getCount());
		assertEquals("hist_b8", text("gg_tv_username", 0));
	}

	@Test
	public void historyRowReusedAfterScrollingPicksAndRemovesItsOwnName() throws Exception {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 30; i++) {
			names.add("hist_row" + i);
		}
		// Seeds thirty names straight into the saved session as a JSON array, so no logins are
		// needed.
		host.app.getSharedPreferences("GalvolinUserSession", 0).edit()
				.putString("history_usernames", new JSONArray(names).toString()).commit();
		start();
		unityLogin();
		touch("gg_iv_username_history");
		ListView list = (ListView) host.view("gg_lv_usernames", 0);
		// Scrolling to the end makes the list reuse row views, which is what this test checks.
		list.setSelection(29);
		host.settle();
		assertTrue(list.getFirstVisiblePosition() > 0);
		assertEquals("hist_row29", text("gg_tv_username", list.getChildCount() - 1));
		// The clear icon on the last visible row must remove that row's own name, hist_row29, and
		// the saved history must match.
		host.tap("gg_iv_name_clear", list.getChildCount() - 1);
		names.remove("hist_row29");
		assertEquals(names, GalvolinController.getInstance().getUserSession().getHistoryUsernames());
		// Whatever row 0 now shows after the removal is the name its tap must put in the field.
		String shown = text("gg_tv_username", 0);
		host.tap("gg_tv_username", 0);
		assertEquals(shown, text("gg_et_username", 0));
	}

	@Test
	public void backReturnsAStageAndCloseCancels() {
		String mobile = "13900000009";
		server.addUser(null, mobile, "secret9");
		start();
		unityLogin();
		toStage("gg_btn_forget_password");
		host.type("gg_et_phone_number", mobile);
		host.tap("gg_btn_verification", 0);
		host.wait(1000);
		assertEquals(string(R.string.gg_title_restore_password), title());
		// Back returns one stage, from reset to verification, as the return icon does after it.
		host.back();
		host.wait(1000);
		assertEquals(string(R.string.gg_title_verification), title());
		host.tap("gg_iv_return", 0);
		host.wait(1000);
		assertEquals(string(R.string.gg_title_login), title());
		// Back on the first stage closes the screen, which the handler logs once.
		host.back();
		assertNull(screen());
		assertEquals(1, printed("用户取消登陆"));

		unityLogin();
		toStage("gg_btn_fast_registration");
		// The close icon cancels from any stage, adding one more of the same line.
		host.tap("gg_iv_close", 0);
		assertNull(screen());
		assertEquals(2, printed("用户取消登陆"));
		assertTrue(sent("ON_LOGIN").isEmpty());
	}

	@Test
	public void logoutEndsTheSessionAndOnLogoutFollowsServerEntry() {
		String id = server.addUser("out_ten10", null, "secret10");
		start();
		unityLogin();
		login("out_ten10", "secret10");
		String token = token();
		game().LoginOut();
		host.settle();
		// Logout sends the user's id and the server drops that token.
		assertEquals(id, lastRequest("/api/usercenter/logout").get("user_id"));
		assertNull(server.tokenUser(token));
		assertEquals(1, printed("用户注销成功 注销情况"));
		// ON_LOGOUT is not sent for a player who never sent player info.
		assertTrue(sent("ON_LOGOUT").isEmpty());

		// The saved user went with the logout: the next Login asks again.
		unityLogin();
		login("out_ten10", "secret10");
		// Sending player info first is what makes the next logout send ON_LOGOUT.
		game().UpdatePlayerInfo("roleId=7&roleName=Ann&roleLevel=3&zoneId=1&zoneName=S1&vip=0&partyName=&roleCTime=1700000000");
		game().LoginOut();
		host.settle();
		assertEquals(1, sent("ON_LOGOUT").size());
		unityLogin();
		login("out_ten10", "secret10");
		game().LoginOut();
		host.settle();
		// This logout without player info sends no second ON_LOGOUT.
		assertEquals(1, sent("ON_LOGOUT").size());

		// A logout with nobody logged in logs the not-logged-in line.
		game().LoginOut();
		host.settle();
		assertEquals(1, printed("用户未登陆 注销情况"));

		// A logout the server refuses reaches the handler as not logged in.
		unityLogin();
		login("out_ten10", "secret10");
		server.expireTokens(id);
		game().LoginOut();
		host.settle();
		// The refused logout counts as not logged in, and the success count stays at 3 from the
		// three earlier logouts.
		assertEquals(2, printed("用户未登陆 注销情况"));
		assertEquals(3, printed("用户注销成功 注销情况"));
	}

	@Test
	public void repeatedCallsReportOnce() {
		server.addUser("again_el11", null, "secret11");
		start();
		unityLogin();
		// Closing the screen once and then logging in once must each be reported once, not
		// repeated.
		host.tap("gg_iv_close", 0);
		unityLogin();
		login("again_el11", "secret11");
		assertEquals(1, printed("用户取消登陆"));
		assertEquals(1, printed("登陆成功"));
		assertEquals(1, sent("ON_LOGIN").size());
		game().LoginOut();
		host.settle();
		game().LoginOut();
		host.settle();
		assertEquals(1, printed("用户注销成功 注销情况"));
		// Of the two logouts, the first succeeds and the second finds no one logged in, each
		// logged once.
		assertEquals(1, printed("用户未登陆 注销情况"));
	}
}
