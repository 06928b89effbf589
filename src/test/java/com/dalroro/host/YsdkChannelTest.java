/*
 * Tests the YSDK channel. After a normal start the game re-inits the platform with extraSDK set to
 * YINGYONGBAO, which makes the platform a YINGYONGBAOPlatformProxy. YSDK calls are read back as
 * the first word of each YSDK log line, the game's outcomes as Unity log lines, and the server's
 * side as the last request to a path. The tests cover lifecycle forwarding, QQ and WeChat login
 * through the LoginChoice chooser or a stored YSDK record, logout and switching, pay from the YSDK
 * balance with recharge, token expiry, the web pay page, and the splash and WXEntry activities.
 */
package com.dalroro.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalroro.tianci.MainActivity;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.sdkproxy.LoginChoice;
import com.galvolin.engine.sdkproxy.YINGYONGBAOPlatformProxy;
import com.galvolin.entity.User;
import com.galvolin.manager.PaymentManager;
import com.galvolin.ui.pay.PayActivity;
import com.tencent.tmgp.gavegame.ztzz.wxapi.WXEntryActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The Tencent YSDK channel (YINGYONGBAOPlatformProxy). */
public class YsdkChannelTest extends AppTest {
	/**
	 * Open ids that YSDK login returns for QQ and WeChat; onLogin() checks that the active user
	 * maps to the server's third-party id for them.
	 */
	private static final String QQ = "qq_openid_0001", WX = "wx_openid_0001";
	/**
	 * Result codes passed to the init callback, one per init.
	 */
	private final List<Integer> inits = new ArrayList<Integer>();

	/** The game started, then switched to the YSDK channel as a caller does. */
	private MainActivity ysdk() throws Exception {
		// Logging YSDK out first leaves no stored login record from an earlier test.
		YSDKApi.logout();
		MainActivity game = start();
		GalvolinRunConfig config = GalvolinRunConfig.initFromXML(game);
		config.getExtraAttributeMap().put("extraSDK", "YINGYONGBAO");
		// Init runs again with the changed config, and each callback code is collected in inits.
		GalvolinPlatform.init(config, code -> inits.add(code));
		host.settle();
		return game;
	}

	/** What YSDK was told, from its log. */
	private static List<String> ysdkCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YSDK")) {
			// Keeps only the first word of each YSDK log line, which names the call, e.g. onPause.
			calls.add(item.msg.split(" ")[0]);
		}
		return calls;
	}

	/** What the game printed (its handlers' outcomes). */
	private static List<String> printed() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			lines.add(item.msg);
		}
		return lines;
	}

	private Map<String, String> last(String path) {
		// Stays null if no request to the path was received; otherwise the last one's params win.
		Map<String, String> params = null;
		for (StandInServer.Received r : server.requests()) {
			if (r.path().equals(path)) {
				params = r.params();
			}
		}
		return params;
	}

	private String onLogin(String openId) {
		User user = GalvolinController.getInstance().getUserSession().getActiveUser();
		// The id is looked up under tp name shouq for WeChat open ids too, and the expected
		// callback ends with channel_id=7.
		assertEquals(server.tpUserId("shouq", openId), user.getUserId());
		return "ON_LOGIN(r=tianci&user_id=" + user.getUserId() + "&login_token=" + user.getToken()
				+ "&channel_id=7)";
	}

	/** Login through the chooser's button (btn_shouq or btn_wechat). */
	private void chooserLogin(MainActivity game, String button) {
		// With no stored YSDK record, Login opens the LoginChoice chooser, and its button starts
		// the YSDK login.
		game.Login();
		host.settle();
		assertTrue(host.top() instanceof LoginChoice);
		host.tap(button, 0);
	}

	@Test
	public void initCreatesYsdkAndForwardsLifecycle() throws Exception {
		MainActivity game = ysdk();
		assertTrue(GalvolinPlatform.getInstance() instanceof YINGYONGBAOPlatformProxy);
		assertEquals(List.of(0), inits);
		assertTrue(ysdkCalls().contains("onCreate"));

		// The log is reset so that only the calls made by the lifecycle steps below are compared,
		// in order.
		ShadowLog.reset();
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnPause(game);
		instrumentation.callActivityOnStop(game);
		instrumentation.callActivityOnRestart(game);
		instrumentation.callActivityOnResume(game);
		instrumentation.callActivityOnNewIntent(game, new Intent("wakeup"));
		// Activity results are forwarded to YSDK as well.
		shadowOf(game).callOnActivityResult(7, Activity.RESULT_OK, new Intent());
		assertEquals(List.of("onPause", "onStop", "onRestart", "onResume", "handleIntent", "onActivityResult"),
				ysdkCalls());

		game.Exit();
		host.settle();
		host.button("positive");
		assertTrue(host.exited);
		// A confirmed exit also destroys the YSDK side.
		assertTrue(ysdkCalls().contains("onDestroy"));
	}

	@Test
	public void qqOnTheChooserLogsInThroughLogintp() throws Exception {
		MainActivity game = ysdk();
		chooserLogin(game, "btn_shouq");
		assertTrue(host.top() == game);
		Map<String, String> p = last("/api/usercenter/logintp");
		// The logintp request carries tp_name shouq and extra_data JSON with the QQ open id and
		// index shouq.
		assertEquals("shouq", p.get("tp_name"));
		JSONObject extra = new JSONObject(p.get("extra_data"));
		assertEquals(QQ, extra.getString("tp_uid"));
		assertEquals("shouq", extra.getString("index"));
		// Unity gets exactly one message, the login callback.
		assertEquals(List.of(onLogin(QQ)), unity());
	}

	@Test
	public void chooserWeChatBackAndYsdkOrBackendFailures() throws Exception {
		MainActivity game = ysdk();
		game.Login();
		host.settle();
		// Backing out of the chooser returns to the game and prints the cancelled-login line.
		host.back();
		assertTrue(host.top() == game);
		assertTrue(printed().contains("用户取消登陆"));

		// With the next login flag set to 2002, a WeChat login ends in a retry toast and the
		// cancelled-login line. With 1002, a QQ login ends in another toast and a failure line
		// carrying 1002, and Unity receives nothing.
		YSDKApi.setNextLoginFlag(2002);
		ShadowLog.reset();
		chooserLogin(game, "btn_wechat");
		assertEquals("用户取消授权，请重试", ShadowToast.getTextOfLatestToast());
		assertTrue(printed().contains("用户取消登陆"));

		YSDKApi.setNextLoginFlag(1002);
		chooserLogin(game, "btn_shouq");
		assertEquals("QQ登录失败，请重试", ShadowToast.getTextOfLatestToast());
		assertTrue(printed().contains("第三方sdk登陆失败透传 =======1002"));
		assertTrue(unity().isEmpty());

		// Refusing app 1001 on the server makes the backend login fail after YSDK succeeds. The
		// key is restored in finally so later tests can log in.
		server.setAppKey("1001", "refused");
		try {
			chooserLogin(game, "btn_wechat");
		} finally {
			server.setAppKey("1001", "3fa1a2535485b286");
		}
		assertTrue(printed().contains("登陆失败"));
		assertTrue(unity().isEmpty());
	}

	@Test
	public void storedRecordLogsInStraightOrOpensTheChooserWhenRefused() throws Exception {
		MainActivity game = ysdk();
		chooserLogin(game, "btn_shouq");
		// Unity's messages are cleared so that only the stored-record login is checked.
		UnityPlayer.clearMessages();
		int logins = server.requests().size();

		// With a stored QQ record, Login skips the chooser and logs in straight away through a new
		// server request.
		game.Login();
		host.settle();
		assertTrue(host.top() == game);
		assertEquals(List.of(onLogin(QQ)), unity());
		assertTrue(server.requests().size() > logins);

		// If the server refuses that straight login, the chooser opens instead.
		server.setAppKey("1001", "refused");
		try {
			game.Login();
			host.settle();
		} finally {
			server.setAppKey("1001", "3fa1a2535485b286");
		}
		assertTrue(host.top() instanceof LoginChoice);
	}

	@Test
	public void loginOutLogsOutOfYsdkAndTheSession() throws Exception {
		MainActivity game = ysdk();
		chooserLogin(game, "btn_wechat");
		// A WeChat login sends index weixin in logintp's extra_data.
		assertEquals("weixin", new JSONObject(last("/api/usercenter/logintp").get("extra_data")).getString("index"));
		assertEquals(List.of(onLogin(WX)), unity());
		game.UpdatePlayerInfo("roleId=7&roleName=Ann&roleLevel=3&zoneId=1&zoneName=S1&vip=0&partyName=&roleCTime=1700000000");
		host.settle();
		// LoginOut sends logout to the server, clears the active user and gives Unity ON_LOGOUT();
		// getLoginRecord afterwards returns a nonzero value.
		game.LoginOut();
		host.settle();
		assertTrue(unity().contains("ON_LOGOUT()"));
		assertNull(GalvolinController.getInstance().getUserSession().getActiveUser());
		assertNotEquals(0, YSDKApi.getLoginRecord(new UserLoginRet()));
		assertTrue(last("/api/usercenter/logout") != null);
	}

	private MainActivity loggedIn() throws Exception {
		MainActivity game = ysdk();
		chooserLogin(game, "btn_shouq");
		game.UpdatePlayerInfo("roleId=7&roleName=Ann&roleLevel=3&zoneId=1&zoneName=S1&vip=0&partyName=&roleCTime=1700000000");
		host.settle();
		return game;
	}

	private void pay(MainActivity game, String amount) {
		// The amount leads the pay string, e.g. "6" gives "6 gem|x 1001".
		game.Pay(amount + " gem|x 1001");
		host.settle();
	}

	@Test
	public void payFromTheYsdkBalance() throws Exception {
		MainActivity game = loggedIn();
		// A balance of 60 covers the 6 yuan order, whose extra_data amount is "60". After paying,
		// the balance is 0 and the success line names the new order.
		server.setYsdkBalance(QQ, 60);
		pay(game, "6");
		JSONObject extra = new JSONObject(last("/api/pay/create_order").get("extra_data"));
		assertEquals(QQ, extra.getString("openid"));
		assertEquals("60", extra.getString("amount"));
		assertEquals("shouq", extra.getString("index"));
		assertEquals("1", extra.getString("zoneid"));
		assertEquals("shouq", last("/api/pay/create_order").get("payment_type"));
		List<Map<String, String>> orders = server.orders();
		assertTrue(printed().contains("支付成功 ====" + orders.get(orders.size() - 1).get("sevenga_order_id")));
		assertEquals(0, server.ysdkBalance(QQ));
	}

	@Test
	public void aPriceWithAFractionIsOrderedInFull() throws Exception {
		MainActivity game = loggedIn();
		server.setYsdkBalance(QQ, 65);
		PaymentManager.PaymentRequest request = new PaymentManager.PaymentRequest();
		request.setProductId("2018006");
		// A price of 6.5 goes out as "65", so the fraction survives the scaling.
		request.setAmount(6.5f);
		request.setCount(1);
		GalvolinPlatform.requestPay(game, request, null);
		host.settle();
		assertEquals("65", new JSONObject(last("/api/pay/create_order").get("extra_data")).getString("amount"));
	}

	@Test
	public void switchingAccountLogsOutOfYsdkAndOpensTheChooser() throws Exception {
		MainActivity game = loggedIn();
		// Switching user logs out of YSDK and returns to the chooser.
		GalvolinPlatform.getInstance().getUserManager().requestSwitchUser(game, null);
		host.settle();
		assertTrue(host.top() instanceof LoginChoice);
	}

	@Test
	public void payRechargesExpiresFailsOrGoesToTheWebPage() throws Exception {
		MainActivity game = loggedIn();
		server.setYsdkBalance(QQ, 30);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// The recharge request is printed to System.out, so the stream is captured during the pay
		// and restored in finally.
		System.setOut(new PrintStream(out, true));
		try {
			pay(game, "6");
		} finally {
			System.setOut(console);
		}
		// the shortfall: 6 yuan less a balance of 30 at scale 10, times 10
		assertTrue(out.toString().contains("[YSDK] recharge zone 1 value 30 "));
		// Without a recharge result set, the short pay ends as cancelled.
		assertTrue(printed().contains("用户支付取消"));

		// the player pays the recharge (a test's own call): the order made again is paid
		YSDKApi.setNextRechargeResult(new PayRet());
		int orders = server.orders().size();
		game.Pay("7 gem|x 1002");
		// This pay is not followed by settle(), so the first new order is polled for; while the
		// balance is short, its select_index_ret is 1004.
		for (int i = 0; i < 200 && server.orders().size() == orders; i++) {
			Thread.sleep(50);
		}
		assertEquals("1004", server.orders().get(orders).get("select_index_ret"));
		// Raising the balance to 70, the 7 yuan price at scale 10, and settling lets the order
		// made again succeed with select_index_ret 0.
		server.setYsdkBalance(QQ, 70);
		host.settle();
		assertEquals("0", server.orders().get(orders + 1).get("select_index_ret"));
		assertTrue(printed().contains("支付成功 ====" + server.orders().get(orders + 1).get("sevenga_order_id")));

		// no YSDK record: the order lacks the open id and pay token, a parameter error (1001)
		YSDKApi.logout();
		ShadowLog.reset();
		pay(game, "6");
		assertTrue(printed().contains("用户支付失败"));
		// Logs in again through the chooser so that later pays have a YSDK record.
		chooserLogin(game, "btn_shouq");

		// Product 2018008 routes pay to the web pay page, whose bridge result reports success with
		// order id x.
		server.setWebPayProduct("2018008");
		pay(game, "8");
		assertTrue(host.top() instanceof PayActivity);
		host.js("payResult", "{\"ret\":0,\"msg\":\"ok\",\"orderId\":\"x\",\"type\":\"alipay\"}");
		assertTrue(printed().contains("支付成功 ====x"));

		// An expired YSDK token fails the pay, shows a re-login toast and logs the player out.
		server.expireYsdkToken(QQ);
		pay(game, "6");
		assertTrue(printed().contains("用户支付失败"));
		assertEquals("登录Token失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertTrue(unity().contains("ON_LOGOUT()"));
	}

	@Test
	public void splashShowsTheImageThenStartsTheGameAndWxEntryHandsOver() {
		// The host starts without the game, and the YSDK splash is launched as a new task.
		host.start();
		ShadowLog.reset();
		host.app.startActivity(new Intent(host.app, com.galvolin.engine.sdkproxy.SplashActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.settle();
		Activity splash = host.top();
		ViewGroup content = splash.findViewById(android.R.id.content);
		// The splash content is a RelativeLayout whose first child is an image holding a bitmap on
		// a black background.
		ImageView image = (ImageView) ((RelativeLayout) content.getChildAt(0)).getChildAt(0);
		assertTrue(image.getDrawable() instanceof BitmapDrawable);
		assertEquals(0xFF000000, ((ColorDrawable) image.getBackground()).getColor());
		// The splash forwards onCreate, handleIntent and onResume to YSDK.
		assertEquals(List.of("onCreate", "handleIntent", "onResume"), ysdkCalls());
		assertTrue(!splash.isFinishing());
		// 1600 ms later the splash is finishing and the game activity is on top.
		host.wait(1600);
		assertTrue(splash.isFinishing());
		assertTrue(host.top() instanceof MainActivity);

		Activity game = host.top();
		ShadowLog.reset();
		// A second splash while the game runs returns to the game and only hands its intent to
		// YSDK, without onCreate.
		host.app.startActivity(new Intent(host.app, com.galvolin.engine.sdkproxy.SplashActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.wait(1600);
		assertTrue(host.top() == game);
		assertEquals("handleIntent", ysdkCalls().get(0));
		assertTrue(!ysdkCalls().contains("onCreate"));

		ShadowLog.reset();
		// The WXEntry activity only hands its intent to YSDK and leaves the game on top.
		host.app.startActivity(new Intent(host.app, WXEntryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.settle();
		assertTrue(host.top() == game);
		assertEquals(List.of("handleIntent"), ysdkCalls());
	}
}
