/*
 * Tests the statistics pingbacks: the open action, track events such as OPEN, LOGIN, REGISTER,
 * LOGIN_TP and CREATE_ORDER, and custom actions, all sent to the server from a background thread.
 * The server lives for the whole class, so baseline records how many pingbacks came before each
 * test and pingbacks() looks only past it. await() alternates settle() with short sleeps until a
 * matching pingback appears. The last test hangs the server to check that an unsent record
 * survives an exit and goes out on the next start.
 */
package com.dalroro.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.dalroro.tianci.MainActivity;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.ui.web.WebLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The open action, track events and custom actions sent as pingbacks. */
public class StatisticsTest extends AppTest {
	/** Pingbacks the class's server kept before this test. */
	static int baseline;

	@Before
	public void skipEarlierPingbacks() {
		// Taken before each test so that pingbacks from earlier tests are never counted.
		baseline = server.pingbacks().size();
	}

	/** The pingbacks of this test whose key holds that value. */
	static List<Map<String, String>> pingbacks(String key, String value) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		List<Map<String, String>> all = server.pingbacks();
		// subList from baseline relies on the server's list only growing during a test.
		for (Map<String, String> p : all.subList(baseline, all.size())) {
			if (value.equals(p.get(key))) {
				found.add(p);
			}
		}
		return found;
	}

	/** Waits (bounded) for the pingback thread to deliver one. */
	static Map<String, String> await(Host host, String key, String value) throws Exception {
		// Up to 200 rounds of settle plus a 50 ms sleep, about ten seconds, because the pingback
		// thread runs outside the main looper.
		for (int i = 0; i < 200 && pingbacks(key, value).isEmpty(); i++) {
			host.settle();
			Thread.sleep(50);
		}
		List<Map<String, String>> found = pingbacks(key, value);
		assertFalse("no pingback " + key + "=" + value, found.isEmpty());
		// When several pingbacks match, the latest one is returned.
		return found.get(found.size() - 1);
	}

	static void login(Host host, MainActivity game, String username, String password) {
		game.Login();
		host.settle();
		host.type("gg_et_username", username);
		host.type("gg_et_password", password);
		host.tap("gg_btn_login", 0);
	}

	/** The player confirms Exit: the game releases the platform and ends its process. */
	static void exit(Host host, MainActivity game) {
		game.Exit();
		host.settle();
		host.button("positive");
		assertTrue(host.exited);
	}

	@Test
	public void openActionWithReferrerThenTrackEventsAndCustomActionEachSentOnce() throws Exception {
		SharedPreferences referrer = host.app.getSharedPreferences("SevengaReferrer", 0);
		// The referrer stored in these preferences must be sent with the open action and then
		// removed.
		referrer.edit().putString("Referrer", "utm_source=shop").commit();
		MainActivity game = start();
		Map<String, String> open = await(host, "action", "2");
		// The action 2 pingback carries the stored referrer and device ids that are not "default".
		assertEquals("utm_source=shop", open.get("android_referrer"));
		assertNotEquals("default", open.get("udid"));
		assertNotEquals("default", open.get("nudid"));
		assertFalse(referrer.contains("Referrer"));
		// Time is advanced by 2000 ms before the OPEN track event is awaited.
		host.wait(2000);
		assertEquals("track", await(host, "event_name", "OPEN").get("event_type"));

		String userId = server.addUser("tracker1", null, "secret1");
		login(host, game, "tracker1", "secret1");
		// The LOGIN event's userId is the id the server gave the new user.
		assertEquals(userId, await(host, "event_name", "LOGIN").get("userId"));
		game.UpdatePlayerInfo("roleId=7&roleName=Ann&roleLevel=3&zoneId=1&zoneName=S1&vip=0&partyName=&roleCTime=1700000000");
		game.Pay("6 gem|x 1001");
		host.settle();
		List<Map<String, String>> orders = server.orders();
		Map<String, String> order = await(host, "event_name", "CREATE_ORDER");
		// CREATE_ORDER carries the id of the order the server just made and the SDK's own payment
		// type.
		assertEquals(orders.get(orders.size() - 1).get("sevenga_order_id"), order.get("orderId"));
		assertEquals("galvolin", order.get("paymentType"));

		// The custom action's detail map arrives encoded as JSON in event_detail.
		GalvolinPlatform.getInstance().sendActionInfo("custom", "boss_killed", Map.of("level", "3"));
		Map<String, String> custom = await(host, "event_name", "boss_killed");
		assertEquals("custom", custom.get("event_type"));
		assertEquals("{\"level\":\"3\"}", custom.get("event_detail"));

		// Each record is deleted once the server has taken it, so none is sent again.
		Thread.sleep(500);
		for (String name : new String[] { "OPEN", "LOGIN", "CREATE_ORDER", "boss_killed" }) {
			// The event name is the assertion message, so a count other than 1 names the event.
			assertEquals(name, 1, pingbacks("event_name", name).size());
		}
		assertEquals(1, pingbacks("action", "2").size());
	}

	@Test
	public void registrationAndThirdPartyLoginAreTrackedByTheirKind() throws Exception {
		MainActivity game = start();
		game.Login();
		host.settle();
		// Fast registration leads on to the other register methods, whose form takes a username
		// and the password typed twice.
		host.tap("gg_btn_fast_registration", 0);
		host.wait(1000);
		host.tap("gg_btn_other_register_methods", 0);
		host.wait(1000);
		host.type("gg_et_username", "newbie01");
		host.type("gg_et_password", "secret1");
		host.type("gg_et_confirm_password", "secret1");
		host.tap("gg_btn_register", 0);
		Map<String, String> register = await(host, "event_name", "REGISTER");
		assertEquals("track", register.get("event_type"));

		// A caller opens the weibo login page; the page hands back the player it logged in.
		game.startActivity(new Intent(game, WebLoginActivity.class).putExtra("service", "weibo"));
		host.settle();
		// The login page's bridge call is payResult with the uid and nickname JSON.
		host.js("payResult", "{\"uid\":\"wb_20001\",\"nickname\":\"Weibo Player\"}");
		Map<String, String> tp = await(host, "event_name", "LOGIN_TP");
		assertEquals(server.tpUserId("gavegame", "wb_20001"), tp.get("userId"));
		assertEquals("gavegame", tp.get("tpName"));
		// A third-party login is tracked only as LOGIN_TP, never as a plain LOGIN.
		assertTrue(pingbacks("event_name", "LOGIN").isEmpty());
	}

	@Test
	public void timedOutPingbackIsKeptAndSentOnTheNextStart() throws Exception {
		// The server holds pingbacks without answering, so the send times out and the manager logs
		// a retry due in 180000 ms.
		server.hangPingbacks(true);
		MainActivity game = start();
		host.wait(2000);
		boolean retrying = false;
		// Polls the StatisticManager log up to 300 times at 100 ms for that retry line.
		for (int i = 0; i < 300 && !retrying; i++) {
			Thread.sleep(100);
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatisticManager")) {
				retrying |= item.msg.equals("pingback retry in 180000 ms");
			}
		}
		assertTrue(retrying);
		server.hangPingbacks(false);
		// The exit comes before the retry is due, so the open action never reached the server in
		// this run.
		exit(host, game);
		assertTrue(pingbacks("action", "2").isEmpty());

		// The next start sends the kept record, and exactly one open action arrives.
		start();
		await(host, "event_name", "OPEN");
		assertEquals(1, pingbacks("action", "2").size());
	}
}
