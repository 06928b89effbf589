/*
 * Tests paying through the SDK's own web pay page, the role reports sent to the backend, and the
 * exit dialog. The helpers log a player in, read the last Unity line printed by the game's
 * callbacks, fetch the HTML last loaded into the top activity's webview, and press a page button.
 * A press pulls the result that the button's onclick passes to js2java.payResult and hands it to
 * the bridge. Role reports arrive on a background thread, so reports() polls the server's
 * pingbacks until every wanted type has been seen.
 */
package com.dalroro.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.dalroro.tianci.MainActivity;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.Handle;
import com.galvolin.event.PlatformReleaseEvent;
import com.galvolin.event.handler.EventHandler;
import com.galvolin.network.NetworkUtil;
import com.galvolin.ui.pay.PayActivity;
import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Pay on the SDK's own platform, role reports, exit. */
public class PayRoleExitTest extends AppTest {

	/** The game is started and the player logs in on the login screen. */
	private MainActivity loggedIn(String name) {
		MainActivity game = start();
		server.addUser(name, null, "secret1");
		game.Login();
		host.settle();
		host.type("gg_et_username", name);
		host.type("gg_et_password", "secret1");
		host.tap("gg_btn_login", 0);
		// The last Unity message must be the login callback, which proves login finished before
		// the test goes on to pay.
		assertTrue(unity().get(unity().size() - 1).startsWith("ON_LOGIN(r=tianci&user_id="));
		return game;
	}

	/** The last line the game printed (its handlers' callbacks print). */
	private static String printed() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
		// Assumes the game has printed at least one line; with none, get(-1) throws.
		return logs.get(logs.size() - 1).msg;
	}

	private ShadowWebView.LoadDataWithBaseURL page() {
		// Reads what was last passed to loadDataWithBaseURL on the webview in the top activity's
		// window.
		return shadowOf(Host.webView(host.top().getWindow().getDecorView())).getLastLoadDataWithBaseURL();
	}

	/** The page's button calls js2java.payResult with its own result text. */
	private void pagePress(String button) throws Exception {
		// The non-greedy group takes the text between the quotes of payResult('...'). The page
		// escapes quotes as &quot;, so they are turned back into real quotes to give the JSON the
		// bridge expects.
		Matcher m = Pattern.compile("id=\"" + button + "\" onclick=\"js2java\\.payResult\\('(.*?)'\\)")
				.matcher(page().data);
		assertTrue(m.find());
		host.js("payResult", m.group(1).replace("&quot;", "\""));
	}

	private AlertDialog dialog() {
		return (AlertDialog) host.showingDialog();
	}

	/** The role reports the stand-in server keeps for that role name, by type, polled for. */
	private static Map<String, Map<String, String>> reports(String roleName, String... types) {
		Map<String, Map<String, String>> found = new HashMap<String, Map<String, String>>();
		// Polls up to 100 times at 100 ms, about ten seconds, and stops once every type is found.
		// putIfAbsent keeps the first report of each event name, so a later one does not replace
		// it.
		for (int i = 0; i < 100 && found.size() < types.length; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			for (Map<String, String> p : server.pingbacks()) {
				if ("role".equals(p.get("event_type")) && roleName.equals(p.get("role_name"))) {
					found.putIfAbsent(p.get("event_name"), p);
				}
			}
		}
		// Fails if a type never arrived or if an unasked type arrived for that role.
		assertEquals(new HashSet<String>(Arrays.asList(types)), found.keySet());
		return found;
	}

	private static void assertReport(Map<String, String> report, String level) {
		assertEquals("7", report.get("role_id"));
		assertEquals("1", report.get("server_id"));
		assertEquals("S1", report.get("server_name"));
		assertEquals(level, report.get("role_level"));
		assertEquals("2", report.get("vip_level"));
		assertEquals("1700000000", report.get("role_create_at"));
		assertEquals("Owls", report.get("party_name"));
	}

	private static String role(String name) {
		// roleLevel is 3 here; tests that need another level replace this substring.
		return "roleId=7&roleName=" + name + "&roleLevel=3&zoneId=1&zoneName=S1&vip=2&partyName=Owls&roleCTime=1700000000";
	}

	@Test
	public void payCreatesTheOrderOpensItsPageAndPaidReachesTheGame() throws Exception {
		MainActivity game = loggedIn("payer01");
		String userId = GalvolinController.getInstance().getUserSession().getActiveUser().getUserId();
		// Player info is set before Pay because the order carries the role's id, name, server and
		// level.
		game.UpdatePlayerInfo(role("Ann"));
		game.Pay("6 gem|x 1001");
		host.settle();

		Map<String, String> order = server.orders().get(server.orders().size() - 1);
		// For "6 gem|x 1001" the order must hold amount 6.00, product 2018006 and game_extra
		// 1001|gem. The pairs are key then expected value, and the key doubles as the assertion
		// message so a failure names the field.
		String[] expected = { "user_id", userId, "product_id", "2018006", "product_name", "60元宝", "amount",
				"6.00", "count", "1", "currency", "cny", "game_extra", "1001|gem", "payment_type", "galvolin",
				"game_user_id", "7", "game_user_name", "Ann", "server_id", "1", "server_name", "S1",
				"game_user_level", "3" };
		for (int i = 0; i < expected.length; i += 2) {
			assertEquals(expected[i], expected[i + 1], order.get(expected[i]));
		}
		String orderId = order.get("sevenga_order_id");
		assertTrue(host.top() instanceof PayActivity);
		// The pay page is loaded as data under the server's pay-select base URL, and its HTML
		// shows the new order id.
		assertEquals(NetworkUtil.getServerUrl() + "/mobile/pay/select", page().baseUrl);
		assertTrue(page().data.contains("Order " + orderId));

		// pay_ok prints the success line with the order id and shows a "paid" dialog; its positive
		// button returns to the game.
		pagePress("pay_ok");
		assertEquals("支付成功 ====" + orderId, printed());
		assertEquals("paid", shadowOf(dialog()).getMessage().toString());
		host.button("positive");
		assertSame(game, host.top());
	}

	@Test
	public void pageFailureProcessingBrokenResultAndCancel() throws Exception {
		MainActivity game = loggedIn("payer02");
		game.Pay("30 gem 1002");
		host.settle();
		pagePress("pay_fail");
		assertEquals("用户支付失败", printed());
		host.button("positive");
		assertSame(game, host.top());

		game.Pay("30 gem 1003");
		host.settle();
		// The waiting result prints its own line and still shows a dialog, which must be dismissed
		// before the next pay.
		pagePress("pay_wait");
		assertEquals("支付处理中，应按照支付成功处理", printed());
		host.button("positive");

		// A result missing a key counts as failed; the page stays without a message.
		game.Pay("30 gem 1004");
		host.settle();
		host.js("payResult", "{\"ret\":0}");
		assertEquals("用户支付失败", printed());
		assertNull(host.showingDialog());

		// Back on the pay page asks to confirm the cancel. The negative button dismisses the
		// question and keeps the page open.
		host.back();
		assertEquals(host.app.getString(R.string.gg_pay_cancel_tips), shadowOf(dialog()).getMessage().toString());
		host.button("negative");
		assertNull(host.showingDialog());
		assertTrue(host.top() instanceof PayActivity);
		// Close, then a positive confirm, cancels the payment and returns to the game.
		host.tap("gg_btn_close", 0);
		host.button("positive");
		assertEquals("用户支付取消", printed());
		assertSame(game, host.top());
	}

	@Test
	public void refusedOrdersReachTheirCallbacks() {
		MainActivity game = start();
		game.Login();
		host.settle();
		// A guest logs in; the guest's pay is refused with a toast before any order is made.
		host.tap("gg_btn_guest_login", 0);
		String guestId = GalvolinController.getInstance().getUserSession().getActiveUser().getUserId();
		int orders = server.orders().size();

		game.Pay("6 gem 1005");
		host.settle();
		assertEquals(GalvolinString.error_guest_pay_refused, ShadowToast.getTextOfLatestToast());
		assertEquals("用户支付失败", printed());

		// With the guest's tokens expired, pay fails token checking. The unchanged order count
		// shows that neither refused pay created an order.
		server.expireTokens(guestId);
		game.Pay("6 gem 1006");
		host.settle();
		assertEquals("用户token验证失败", printed());
		assertSame(game, host.top());
		assertEquals(orders, server.orders().size());
	}

	@Test
	public void roleReportsReachTheBackend() {
		MainActivity game = start();
		// Each call sends a role report under its own event name, and each report carries the
		// level given to that call: 3, 5 and 12.
		game.CreateRole(role("Bo"));
		game.UpdatePlayerInfo(role("Bo").replace("roleLevel=3", "roleLevel=5"));
		game.UpdateLevel(12);
		host.settle();
		Map<String, Map<String, String>> reports = reports("Bo", "CreateRole", "EnterServer", "LevelUp");
		assertReport(reports.get("CreateRole"), "3");
		assertReport(reports.get("EnterServer"), "5");
		assertReport(reports.get("LevelUp"), "12");
	}

	@Test
	public void exitCancelKeepsTheGameConfirmReportsAndReleases() {
		MainActivity game = start();
		game.UpdatePlayerInfo(role("Cy"));
		host.settle();
		game.Exit();
		host.settle();
		// The exit dialog shows the exit title as its message and the confirm and cancel strings
		// on its buttons.
		assertEquals(GalvolinString.exit_title, shadowOf(dialog()).getMessage().toString());
		assertEquals(GalvolinString.exit_confirm, dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(GalvolinString.exit_cancel, dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		host.button("negative");
		assertEquals("玩家退出取消", printed());
		assertSame(game, host.top());
		assertFalse(game.isFinishing());

		final List<PlatformReleaseEvent> released = new ArrayList<PlatformReleaseEvent>();
		// This handler is registered only now, so it counts just the release caused by the
		// confirmed exit below.
		GalvolinController.getInstance().getEventManager().registerEventHandler(new EventHandler() {
			@Handle(PlatformReleaseEvent.class)
			private void onRelease(PlatformReleaseEvent event) {
				released.add(event);
			}
		});
		game.Exit();
		host.settle();
		host.button("positive");
		assertEquals("玩家选择退出", printed());
		assertTrue(game.isDestroyed());
		assertEquals(1, released.size());
		assertTrue(host.exited);
		// Once the platform is released, getInstance throws a RuntimeException, which the test
		// expects.
		try {
			GalvolinPlatform.getInstance();
			fail("the platform is still there");
		} catch (RuntimeException expected) {
		}
		// The exit report is kept by the statistics and sent, at the latest when the game starts again.
		start();
		// The ExitGame report carries level 3, set earlier by UpdatePlayerInfo.
		assertReport(reports("Cy", "EnterServer", "ExitGame").get("ExitGame"), "3");
	}
}
