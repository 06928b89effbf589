/*
 * Tests identity verification, sharing and web login by calling the SDK the way the game does,
 * then checking the handler callbacks, the screen on top, the toasts and the request paths the
 * server received. Each of the three anonymous handlers turns each outcome into one word and
 * appends it to the shared got list, so one list assertion checks both which callbacks fired and
 * their order. The identity tests first log a player in through the login screen with
 * startLoggedIn. Before an action, a test reads server.requests().size() and passes it to paths,
 * so it compares only the requests that action caused. Share tests clear the platform's recorded
 * texts first, because that record is static.
 */
package com.dalroro.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.thirdplatform.LocalSharePlatform;
import com.galvolin.entity.User;
import com.galvolin.event.handler.IdentityHandler;
import com.galvolin.event.handler.ShareHandler;
import com.galvolin.event.handler.UserLoginHandler;
import com.galvolin.manager.ShareManager;
import com.galvolin.ui.IdentityAuthenticationActivity;
import com.galvolin.ui.share.ShareActivity;
import com.galvolin.ui.web.WebLoginActivity;
import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Identity check, share and web login, reached the way their callers reach them. */
public class IdentityShareWebLoginTest extends AppTest {
	/**
	 * The tests expect this number to end in the passed callback and MINOR_ID to end in not
	 * passed.
	 */
	private static final String ADULT_ID = "110105199003070017";
	private static final String MINOR_ID = "110105201501010017";

	/**
	 * JUnit makes a new test instance for each test method, so this list starts empty in every
	 * test.
	 */
	private final List<String> got = new ArrayList<String>();

	/**
	 * Each identity outcome records one word and does nothing else, so a test sees nothing until
	 * the SDK calls back.
	 */
	private final IdentityHandler identity = new IdentityHandler() {
		protected void onIdentityPassed() { got.add("passed"); }
		protected void onIdentityNotPassed() { got.add("not passed"); }
		protected void onIdentityError() { got.add("error"); }
	};

	/**
	 * onUserCancel records "back" rather than "cancel", so a share cancel is never confused with a
	 * login cancel in the same list.
	 */
	private final ShareHandler share = new ShareHandler() {
		protected void onShareSuccess(String platformName) { got.add("shared " + platformName); }
		protected void onShareFailed() { got.add("failed"); }
		protected void onPlatformDisabled() { got.add("disabled"); }
		protected void onPlatformNotSupport() { got.add("not supported"); }
		protected void onUserCancel() { got.add("back"); }
	};

	/**
	 * Only used by the web login refusal test, which registers it with the platform.
	 */
	private final UserLoginHandler login = new UserLoginHandler() {
		protected void onLoginSuccess(User user) { got.add("login " + user.getUserId()); }
		protected void onUserCancel() { got.add("cancel"); }
		protected void onLoginFailed() { got.add("login failed"); }
		protected void onTPLoginFailed(String status) { got.add("tp failed"); }
	};

	/** Starts the game; Unity's Login and the player's password login on the login screen. */
	private String startLoggedIn(String name) {
		// The null is the phone number, as the other tests' addUser calls show; the returned id is
		// the server's user id for this account.
		String userId = server.addUser(name, null, "secret1");
		// Settling before typing lets the login screen open so that its fields can be found.
		start().Login();
		host.settle();
		host.type("gg_et_username", name);
		host.type("gg_et_password", "secret1");
		host.tap("gg_btn_login", 0);
		return userId;
	}

	/** The requests since from, less the pingbacks the statistics send in the background whenever they run. */
	private List<String> paths(int from) {
		List<String> paths = new ArrayList<String>();
		List<StandInServer.Received> all = server.requests();
		for (int i = from; i < all.size(); i++) {
			// Pingbacks can arrive at any moment, so keeping them would make the exact list
			// comparisons fail at random.
			if (!all.get(i).path().equals("/api/pingback/report")) {
				paths.add(all.get(i).path());
			}
		}
		return paths;
	}

	private int toasts() {
		// A count of every toast shown since the app started; callers compare two readings to
		// prove how many new toasts appeared.
		return shadowOf(host.app).getShownToasts().size();
	}

	private void submitIdentity(String name, String id) {
		host.type("gg_et_identity_authentication_username", name);
		host.type("gg_et_identity_authentication_id", id);
		// Tapping the submit button sends whatever the two fields hold, including empty or blank
		// text.
		host.tap("gg_btn_identity_authentication", 0);
	}

	@Test
	public void identityFormVerifiesPlayerThenLaterChecksPassAtOnce() {
		startLoggedIn("idena01");
		// The first call opens the form and reports nothing until the player submits it.
		GalvolinPlatform.Identity(game(), identity);
		host.settle();
		assertTrue(host.top() instanceof IdentityAuthenticationActivity);
		assertTrue(got.isEmpty());

		// Taken after the form opened, so paths covers only what the submit sends.
		int from = server.requests().size();
		submitIdentity("Zhang San", ADULT_ID);
		// A valid submit sends two requests, validation first and then the anti-addiction query.
		assertEquals(List.of("/mobile/usercenter/idcard_validate", "/mobile/usercenter/antiaddiction_query"),
				paths(from));
		assertEquals(List.of("passed"), got);
		assertNull(host.find(IdentityAuthenticationActivity.class));

		// The second call gets its answer at once without showing the form again, because this
		// player already passed.
		GalvolinPlatform.Identity(game(), identity);
		host.settle();
		assertEquals(List.of("passed", "passed"), got);
		assertNull(host.find(IdentityAuthenticationActivity.class));
	}

	@Test
	public void identityFormChecksFieldsAndShowsARefusalOnce() {
		startLoggedIn("idenb01");
		GalvolinPlatform.Identity(game(), identity);
		host.settle();
		int from = server.requests().size();

		// The empty name, the empty id and the malformed id are each refused on the device, with a
		// toast and no request.
		submitIdentity("", ADULT_ID);
		assertEquals(GalvolinString.please_enter_name, ShadowToast.getTextOfLatestToast());
		submitIdentity("Li Si", "");
		assertEquals(GalvolinString.please_enter_id_number, ShadowToast.getTextOfLatestToast());
		// One digit away from ADULT_ID, so it fails the local format check, and the id field is
		// then cleared.
		submitIdentity("Li Si", "110105199003070018");
		assertEquals(GalvolinString.id_card_format_error, ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) host.view("gg_et_identity_authentication_id", 0)).getText().toString());
		assertTrue(paths(from).isEmpty());

		// The server refuses a blank name (-211): one toast, the form stays.
		int shown = toasts();
		// Spaces get past the local empty-name check, so this submit reaches the server.
		submitIdentity("  ", ADULT_ID);
		assertEquals(List.of("/mobile/usercenter/idcard_validate"), paths(from));
		// Exactly one new toast, so the refusal is not shown twice.
		assertEquals(shown + 1, toasts());
		assertEquals(GalvolinString.network_invalid_information_submitted, ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof IdentityAuthenticationActivity);
		assertTrue(got.isEmpty());
	}

	@Test
	public void identityRefusedQueryKeepsFormAndQueryErrorReachesHandler() {
		startLoggedIn("idenc01");
		GalvolinPlatform.Identity(game(), identity);
		host.settle();
		// The query refuses this id: the handler hears not passed and the form stays open so the
		// player can try again.
		submitIdentity("Wang Wu", MINOR_ID);
		assertEquals(List.of("not passed"), got);
		assertTrue(host.top() instanceof IdentityAuthenticationActivity);
		// Closing the form records nothing more in got.
		host.tap("gg_btn_identity_authentication_close", 0);
		assertNull(host.find(IdentityAuthenticationActivity.class));

		// Pointing the HTTP proxy at port 1 makes the next identity request fail; the finally
		// block restores the port so that later tests reach the server again.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			GalvolinPlatform.Identity(game(), identity);
			host.settle();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// A network failure reaches the handler as error, shows the network toast, and leaves no
		// form open.
		assertEquals(List.of("not passed", "error"), got);
		assertEquals(GalvolinString.network_unknown_error, ShadowToast.getTextOfLatestToast());
		assertNull(host.find(IdentityAuthenticationActivity.class));
	}

	/**
	 * Fixed texts that the share screen must show unchanged. A null picture hides the image view
	 * and a bitmap shows it.
	 */
	private ShareManager.ShareRequest shareRequest(Bitmap picture) {
		ShareManager.ShareRequest request = new ShareManager.ShareRequest();
		request.setMessage("Come and play");
		request.setAppName("Tianci");
		request.setDescription("A game");
		request.setCaption("Level 4");
		request.setPictureSource(picture);
		return request;
	}

	private String text(String idName) {
		return ((TextView) host.view(idName, 0)).getText().toString();
	}

	@Test
	public void shareShowsTheRequestAndHandsTheEditedTextToThePlatform() {
		// The record of shared texts is static, so it is cleared to start this test empty.
		LocalSharePlatform.clearSharedTexts();
		start();
		GalvolinPlatform.getInstance().getShareManager().requestShare(game(), "local", shareRequest(null), share);
		host.settle();
		assertTrue(host.top() instanceof ShareActivity);
		assertEquals("Come and play", text("gg_et_share"));
		assertEquals("Tianci", text("gg_tv_share_appname"));
		assertEquals("A game", text("gg_tv_share_description"));
		assertEquals("Level 4", text("gg_tv_share_caption"));
		// With a null picture source the image view is GONE, not INVISIBLE.
		assertEquals(View.GONE, host.top().findViewById(R.id.gg_iv_share_image).getVisibility());

		// The edited text, not the request's message, is what the platform receives.
		host.type("gg_et_share", "Come and play with me");
		host.tap("gg_tv_sharebtn", 0);
		assertEquals(List.of("Come and play with me"), LocalSharePlatform.getSharedTexts());
		assertEquals(List.of("shared local"), got);
		assertNull(host.find(ShareActivity.class));
	}

	@Test
	public void shareShowsPictureBackCancelsAndUnknownPlatformIsDisabled() {
		LocalSharePlatform.clearSharedTexts();
		start();
		ShareManager shares = GalvolinPlatform.getInstance().getShareManager();
		// Only "local" is enabled, so any other platform name counts as disabled.
		assertEquals(List.of("local"), shares.getEnabledPlatformNames());
		assertTrue(shares.isPlatformEnabled("local"));

		// A 4 by 4 bitmap is enough to make the image view visible.
		shares.requestShare(game(), "local", shareRequest(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)), share);
		host.settle();
		assertEquals(View.VISIBLE, host.top().findViewById(R.id.gg_iv_share_image).getVisibility());
		// Back on the share screen reaches the handler as onUserCancel, recorded as "back".
		host.back();
		assertEquals(List.of("back"), got);
		assertNull(host.find(ShareActivity.class));

		// A platform that is not enabled is refused without opening the share screen, and nothing
		// is shared.
		shares.requestShare(game(), "weibo", shareRequest(null), share);
		host.settle();
		assertEquals(List.of("back", "disabled"), got);
		assertNull(host.find(ShareActivity.class));
		assertTrue(LocalSharePlatform.getSharedTexts().isEmpty());

		// The system recreates the screen after its request was taken: it closes.
		shares.requestShare(game(), "local", shareRequest(null), share);
		host.settle();
		host.controller(host.top()).recreate();
		host.settle();
		assertNull(host.find(ShareActivity.class));
	}

	/**
	 * The service extra picks the title and the page, and screen_orientation is applied as the
	 * requested orientation. The return value is the top activity after settling.
	 */
	private WebLoginActivity openWebLogin(String service, int orientation) {
		game().startActivity(new Intent(game(), WebLoginActivity.class).putExtra("service", service)
				.putExtra("screen_orientation", orientation));
		host.settle();
		return (WebLoginActivity) host.top();
	}

	@Test
	public void webLoginPageResultLogsInThroughLogintp() throws Exception {
		start().Login();
		host.settle();
		WebLoginActivity web = openWebLogin("weibo", 0);
		assertEquals(host.app.getString(R.string.gg_weibo_login), text("gg_tv_payment_title"));
		assertEquals(0, web.getRequestedOrientation());
		// paths(0) spans the whole test, so this proves that opening the screen sent the request
		// for this service.
		assertTrue(paths(0).contains("/api/tpuser/weibologin"));
		// The WebView loads the login page with the service passed as a query parameter.
		assertEquals("http://server1001.service.sdk-api.example/mobile/tpuser/login_page?service=weibo",
				shadowOf(Host.webView(web.getWindow().getDecorView())).getLastLoadedUrl());

		int from = server.requests().size();
		// Acts as the page calling the payResult bridge with a JSON result that holds a uid and a
		// nickname.
		host.js("payResult", "{\"uid\":\"wb_20001\",\"nickname\":\"Weibo Player\"}");
		// The first request after the page result is the third-party login call.
		StandInServer.Received tp = server.requests().get(from);
		assertEquals("/api/usercenter/logintp", tp.path());
		// tp_name is the fixed value shown here and access_token carries the nickname, as the
		// assertions require.
		assertEquals("gavegame", tp.params().get("tp_name"));
		assertEquals("Weibo Player", tp.params().get("access_token"));
		// The server maps the pair of tp name and uid to one user id, which the game must then
		// receive.
		String userId = server.tpUserId("gavegame", "wb_20001");
		// The message list is the failure text, so a mismatch shows every message sent to the
		// game.
		assertTrue(unity().toString(), unity().get(unity().size() - 1).startsWith("ON_LOGIN(r=tianci&user_id=" + userId + "&"));
		assertNull(host.find(WebLoginActivity.class));
	}

	@Test
	public void webLoginRefusalFailsAndCloseButtonCancels() throws Exception {
		start();
		// Registered so that the refusal shows up in got.
		GalvolinPlatform.getInstance().registerEventHandler(login);
		WebLoginActivity web = openWebLogin("qq", 1);
		assertEquals(host.app.getString(R.string.gg_qq_login), text("gg_tv_payment_title"));
		assertEquals(1, web.getRequestedOrientation());
		assertTrue(paths(0).contains("/api/tpuser/qqlogin"));

		// An empty uid fails the login through the handler and closes the screen.
		host.js("payResult", "{\"uid\":\"\",\"nickname\":\"Nobody\"}");
		assertEquals(List.of("login failed"), got);
		assertNull(host.find(WebLoginActivity.class));

		openWebLogin("qq", 1);
		int from = server.requests().size();
		// The close button closes the page without a request and records nothing in got, so got
		// keeps only the earlier failure.
		host.tap("gg_btn_close", 0);
		assertNull(host.find(WebLoginActivity.class));
		assertTrue(paths(from).isEmpty());
		assertEquals(List.of("login failed"), got);
	}
}
