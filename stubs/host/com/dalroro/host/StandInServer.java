/*
 * Stand-in for the SDK's backend server (and the IP-lookup service the SDK asks), for the host
 * driver and the Robolectric tests. It listens on 127.0.0.1 and is reached as an HTTP proxy
 * (http.proxyHost / http.proxyPort), so the app keeps its own host names; it routes by host and
 * path, always answers 200, and keeps every piece of state in memory.
 *
 * Error codes chosen where the wire protocol leaves a choice:
 *   body not decodable, a param missing or malformed            -5
 *   unknown app_id or wrong sign                                 -6
 *   register_user: bad user name -100, bad password -101, name taken -107
 *     (-116 / -117 are about e-mail, which register_user does not send)
 *   register_mobile: mobile taken -107, wrong SMS code -122, bad mobile -121, bad password -101
 *   get_identify_code / exists_user: bad mobile -121; exists_user: bad user name -100
 *   pwd_reset_mobile: no such mobile -103, wrong SMS code -122, bad password -101
 *   login / login_with_token: no such user, wrong password or bad token -104
 *   any other call with a bad user token (create_order, logout, idcard_validate,
 *     antiaddiction_query, get-event type 10)                   -16
 *   create_order by a guest -124; idcard_validate: already verified -210, invalid -211;
 *   antiaddiction_query: not verified -212, under 18 by the ID's birth date -213; select / update_order on an unknown order -5.
 */
package com.dalroro.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer {
	/** The key the app's EncryptUtil.nativeAES encrypts with. */
	public static final String AES_KEY = "Gv7kQ2pX9sLm4RtW";
	public static final String DOMAIN = "sdk-api.example";
	public static final String DOWNLOAD_HOST = "download." + DOMAIN;

	private static final Pattern USERNAME = Pattern.compile("^[A-Za-z][A-Za-z0-9_]{3,15}$");
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	private static final Pattern PASSWORD = Pattern.compile("^\\S{6,20}$");
	private static final Pattern ID_CODE = Pattern.compile("^\\d{17}[\\dXx]$");
	private static final String[] NOTICE_KEYS = { "id", "subject", "content", "url", "report",
			"cancelable", "action", "btn_name" };

	/** One request as it arrived: method, host, path and its params (decrypted when encrypted). */
	public record Received(String method, String host, String path, Map<String, String> params) {
	}

	private static final class User {
		String id, username, mobile, password, displayName, tpName, tpUid, idName, idCode;
		boolean guest;
	}

	/** Thrown by an endpoint to answer {"ret": code}. */
	private static final class Refused extends RuntimeException {
		final int ret;

		Refused(int ret) {
			super(null, null, false, false);
			this.ret = ret;
		}
	}

	private record Reply(String type, byte[] body, String log) {
	}

	private final HttpServer http;
	private final ExecutorService executor;
	private final Random random = new Random();
	private final Map<String, String> appKeys = new HashMap<>();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	private final Map<String, String> pendingCodes = new HashMap<>();
	private final Map<String, String> sentCodes = new HashMap<>();
	private final List<Map<String, String>> orders = new ArrayList<>();
	private final Map<String, Integer> ysdkBalances = new HashMap<>();
	private final Set<String> expiredYsdk = new HashSet<>();
	private final Set<String> webPayProducts = new HashSet<>();
	private final List<JSONObject> notices = new ArrayList<>();
	private final Set<Integer> reportedNotices = new HashSet<>();
	private final Map<String, Map<String, String>> webAccounts = new HashMap<>();
	private final List<Map<String, String>> pingbacks = new ArrayList<>();
	private final List<Received> requests = new ArrayList<>();
	private String appPackage = "com.tencent.tmgp.gavegame.ztzz";
	private int appVersionCode = -1;
	private int seenVersionCode = 1;
	private int latestVersionCode = -1;
	private String latestVersionName;
	private int badge;
	private boolean hangPingbacks;
	private boolean nameGuests = true;
	private int nextUserId = 100001;
	private int nextOrderId = 1;

	private StandInServer() throws IOException {
		appKeys.put("1001", "3f2a9c7e5b1d4e8a");
		addWebLoginAccount("weibo", "wb_20001", "Weibo Player");
		addWebLoginAccount("qq", "qq_30001", "QQ Player");
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		executor = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "stand-in-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.createContext("/", this::handle);
	}

	/** Starts a server on 127.0.0.1 on a free port. */
	public static StandInServer start() {
		try {
			StandInServer server = new StandInServer();
			server.http.start();
			System.out.println("[server] listening on 127.0.0.1:" + server.getPort());
			return server;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** Routes this JVM's plain-HTTP traffic through this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
		// The default list exempts only loopback names; a custom list might exempt the app's hosts.
		System.clearProperty("http.nonProxyHosts");
	}

	public void stop() {
		if (String.valueOf(getPort()).equals(System.getProperty("http.proxyPort"))) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		http.stop(0);
		executor.shutdownNow();
	}

	// ---- state set up by tests and the host driver ----

	public synchronized void setAppKey(String appId, String appKey) {
		appKeys.put(appId, appKey);
	}

	/** Adds an account as register_user / register_mobile would; either name may be null. */
	public synchronized String addUser(String username, String mobile, String password) {
		User u = newUser(username != null ? username : mobile);
		u.username = username;
		u.mobile = mobile;
		u.password = password;
		return u.id;
	}

	/** The last SMS code sent to this mobile, or null. */
	public synchronized String lastSmsCode(String mobile) {
		return sentCodes.get(mobile);
	}

	/** The user id a login token was issued to, or null (never issued, logged out or expired). */
	public synchronized String tokenUser(String token) {
		return tokens.get(token);
	}

	/** Every token issued to this user stops working, as when its session expires. */
	public synchronized void expireTokens(String userId) {
		tokens.values().removeIf(userId::equals);
	}

	/** YSDK balance of an open id, in the units of create_order's extra amount (10 per yuan). */
	public synchronized void setYsdkBalance(String openId, int balance) {
		ysdkBalances.put(openId, balance);
	}

	public synchronized int ysdkBalance(String openId) {
		return ysdkBalances.getOrDefault(openId, 0);
	}

	/** The open id's YSDK token counts as expired until it logs in again through logintp. */
	public synchronized void expireYsdkToken(String openId) {
		expiredYsdk.add(openId);
	}

	/** A product paid on the web page in the YSDK channel (gamePayInfo paytype "2"). */
	public synchronized void setWebPayProduct(String productId) {
		webPayProducts.add(productId);
	}

	/**
	 * The package and version code gamePayInfo is keyed by. Default: the manifest package and
	 * the version_code the app last sent to check_update (1 before that).
	 */
	public synchronized void setAppPackage(String packageName, int versionCode) {
		appPackage = packageName;
		appVersionCode = versionCode;
	}

	public synchronized void setLatestVersion(int versionCode, String versionName) {
		latestVersionCode = versionCode;
		latestVersionName = versionName;
	}

	/** Where check_update sends an app older than the latest version. */
	public synchronized String downloadUrl() {
		return "http://" + DOWNLOAD_HOST + "/update/app-" + latestVersionCode + ".apk";
	}

	/**
	 * A notice for get-event: id, subject, content, url, report, cancelable, action, btn_name,
	 * and optionally "type" (default 15). A notice reported through report-event is not sent again.
	 */
	public synchronized void addNotice(JSONObject notice) {
		notices.add(notice);
	}

	public synchronized void setBadge(int count) {
		badge = count;
	}

	public synchronized Set<Integer> reportedNotices() {
		return new HashSet<>(reportedNotices);
	}

	/** Marks a user as having passed the ID check. */
	public synchronized void setVerified(String userId, String idName, String idCode) {
		User u = users.get(userId);
		if (u == null)
			throw new IllegalArgumentException("no user " + userId);
		u.idName = idName;
		u.idCode = idCode;
	}

	/** An account offered on the weibo / qq web login page. */
	public synchronized void addWebLoginAccount(String service, String uid, String nickname) {
		webAccounts.computeIfAbsent(service, k -> new LinkedHashMap<>()).put(uid, nickname);
	}

	/** The user id logged in by (tp_name, tp_uid), or null. */
	public synchronized String tpUserId(String tpName, String tpUid) {
		User u = findTp(tpName, tpUid);
		return u == null ? null : u.id;
	}

	public synchronized List<Map<String, String>> orders() {
		List<Map<String, String>> copy = new ArrayList<>();
		for (Map<String, String> o : orders)
			copy.add(new LinkedHashMap<>(o));
		return copy;
	}

	/** While set, the pingback endpoint keeps nothing and answers after the client's 10 s timeout. */
	public synchronized void hangPingbacks(boolean hang) {
		hangPingbacks = hang;
	}

	/** While off, register_guest gives a new guest no display name, so its answer has none. */
	public synchronized void nameGuests(boolean on) {
		nameGuests = on;
	}

	public synchronized List<Map<String, String>> pingbacks() {
		return new ArrayList<>(pingbacks);
	}

	public synchronized List<Received> requests() {
		return new ArrayList<>(requests);
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String host = uri.getHost();
		if (host == null) {
			host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		}
		host = host.toLowerCase();
		String path = uri.getPath() == null ? "/" : uri.getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new LinkedHashMap<>();
		parseForm(uri.getRawQuery(), form);
		parseForm(body, form);
		Reply reply;
		boolean hang;
		synchronized (this) {
			hang = hangPingbacks && path.equals("/api/pingback/report");
			try {
				reply = route(ex.getRequestMethod(), host, path, form,
						ex.getRemoteAddress().getAddress().getHostAddress());
			} catch (Refused r) {
				reply = json(obj("ret", r.ret), String.valueOf(r.ret));
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply = json(obj("ret", -5), "-5 (" + e + ")");
			}
		}
		if (hang) {
			try {
				Thread.sleep(12000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		System.out.println("[server] " + path + " -> " + reply.log);
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(200, reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	private Reply route(String method, String host, String path, Map<String, String> form,
			String remote) {
		if (host.equals("ip.360.cn")) {
			record(method, host, path, form);
			if (!path.equals("/IPShare/info"))
				throw new Refused(-5);
			return json(obj("ip", remote), "ip " + remote);
		}
		if (host.startsWith("message.")) {
			record(method, host, path, form);
			return message(path, form);
		}
		if (host.startsWith("usercenter.")) {
			record(method, host, path, form);
			if (!path.equals("/index.html") && !path.equals("/"))
				throw new Refused(-5);
			return html(userCentrePage());
		}
		if (host.equals(DOWNLOAD_HOST)) {
			record(method, host, path, form);
			if (latestVersionCode < 0 || !path.equals(URI.create(downloadUrl()).getPath()))
				throw new Refused(-5);
			byte[] apk = apk();
			return new Reply("application/vnd.android.package-archive", apk, "apk " + apk.length + " bytes");
		}
		if (path.equals("/mobile/tpuser/login_page")) {
			record(method, host, path, form);
			return html(webLoginPage(form.get("service")));
		}
		Map<String, String> p;
		try {
			p = decrypt(form.get("a"));
		} catch (Refused r) {
			record(method, host, path, form);
			throw r;
		}
		record(method, host, path, p);
		switch (path) {
		case "/api/server/check_update":
			return checkUpdate(p);
		case "/api/usercenter/login_with_token": {
			User u = users.get(p.get("user_id"));
			if (u == null || !u.id.equals(tokens.get(p.get("login_token"))))
				throw new Refused(-104);
			return ok(loginData(u, p.get("login_token")));
		}
		case "/api/usercenter/login":
			return login(p);
		case "/api/usercenter/register_user":
			return registerUser(p);
		case "/api/usercenter/register_mobile":
			return registerMobile(p);
		case "/api/usercenter/get_identify_code": {
			String mobile = need(p, "mobile");
			if (!MOBILE.matcher(mobile).matches())
				throw new Refused(-121);
			String code = String.format("%06d", random.nextInt(1000000));
			pendingCodes.put(mobile, code);
			sentCodes.put(mobile, code);
			System.out.println("[server] SMS to " + mobile + ": " + code);
			return ok(null);
		}
		case "/api/usercenter/pwd_reset_mobile":
			return resetPassword(p);
		case "/api/usercenter/exists_user":
			return existsUser(p);
		case "/api/usercenter/register_guest": {
			User u = newUser(null);
			u.guest = true;
			u.displayName = nameGuests ? "Guest" + u.id : null;
			return ok(loginData(u, issueToken(u)));
		}
		case "/api/usercenter/logintp":
			return loginTp(p);
		case "/api/usercenter/logout":
			activeUser(p, "login_token");
			tokens.remove(p.get("login_token"));
			return ok(null);
		case "/mobile/usercenter/idcard_validate":
			return idcardValidate(p);
		case "/mobile/usercenter/antiaddiction_query": {
			if (p.get("user_id") == null)
				throw new Refused(-212);
			User u = activeUser(p, "login_token");
			if (u.idCode == null)
				throw new Refused(-212);
			if (minor(u.idCode))
				throw new Refused(-213);
			return ok(null);
		}
		case "/api/pay/create_order":
			return createOrder(p);
		case "/mobile/pay/select":
			return html(selectPage(p));
		case "/api/pay/update_order":
			return updateOrder(p);
		case "/api/tpuser/weibologin":
		case "/api/tpuser/qqlogin": {
			String service = path.endsWith("weibologin") ? "weibo" : "qq";
			String url = "http://" + host + "/mobile/tpuser/login_page?service=" + service;
			return new Reply("text/plain; charset=utf-8", url.getBytes(StandardCharsets.UTF_8), url);
		}
		case "/api/pingback/report":
			if (!hangPingbacks)
				pingbacks.add(p);
			return ok(null);
		default:
			throw new Refused(-5);
		}
	}

	// ---- encrypted body ----

	/** Reverses the app's request encryption and checks the sign; see GAPS §5 "Encrypted body". */
	private Map<String, String> decrypt(String a) {
		JSONObject params;
		String data, sign;
		try {
			byte[] cipherText = Base64.getMimeDecoder().decode(a);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE,
					new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
			JSONObject env = parse(new String(cipher.doFinal(cipherText), StandardCharsets.UTF_8));
			data = env.getString("data");
			sign = env.getString("sign");
			params = parse(URLDecoder.decode(data, StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new Refused(-5);
		}
		String appKey = appKeys.get(params.optString("app_id"));
		if (appKey == null || !sign.equals(md5(data + appKey)))
			throw new Refused(-6);
		Map<String, String> map = new LinkedHashMap<>();
		for (Iterator<String> it = params.keys(); it.hasNext();) {
			String key = it.next();
			map.put(key, params.isNull(key) ? null : params.opt(key).toString());
		}
		return map;
	}

	public static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- S endpoints ----

	private Reply checkUpdate(Map<String, String> p) {
		int sent;
		try {
			sent = Integer.parseInt(need(p, "version_code"));
		} catch (NumberFormatException e) {
			throw new Refused(-5);
		}
		seenVersionCode = sent;
		if (latestVersionCode < 0 || sent >= latestVersionCode)
			return ok(null);
		JSONObject data = obj("download_url", downloadUrl(), "version_name", latestVersionName,
				"version_code", String.valueOf(latestVersionCode));
		return json(obj("ret", 1, "data", data), "1");
	}

	private Reply login(Map<String, String> p) {
		String account = !isZero(p.get("username")) ? p.get("username") : p.get("mobile");
		if (isZero(account))
			throw new Refused(-104);
		for (User u : users.values()) {
			if ((account.equals(u.username) || account.equals(u.mobile)) && u.password != null
					&& md5(u.password).equals(p.get("password")))
				return ok(loginData(u, issueToken(u)));
		}
		throw new Refused(-104);
	}

	private Reply registerUser(Map<String, String> p) {
		String name = need(p, "username");
		if (!USERNAME.matcher(name).matches())
			throw new Refused(-100);
		if (!PASSWORD.matcher(String.valueOf(p.get("password"))).matches())
			throw new Refused(-101);
		for (User u : users.values())
			if (name.equalsIgnoreCase(u.username))
				throw new Refused(-107);
		return ok(obj("user_id", addUser(name, null, p.get("password"))));
	}

	private Reply registerMobile(Map<String, String> p) {
		String mobile = need(p, "mobile");
		if (!MOBILE.matcher(mobile).matches())
			throw new Refused(-121);
		if (byMobile(mobile) != null)
			throw new Refused(-107);
		if (!PASSWORD.matcher(String.valueOf(p.get("password"))).matches())
			throw new Refused(-101);
		useCode(mobile, p.get("auth_code"));
		User u = users.get(addUser(null, mobile, p.get("password")));
		return ok(obj("user_id", u.id, "display_name", u.displayName));
	}

	private Reply resetPassword(Map<String, String> p) {
		String mobile = need(p, "mobile");
		User u = byMobile(mobile);
		if (u == null)
			throw new Refused(-103);
		String password = p.get("new_password");
		if (password == null || !PASSWORD.matcher(password).matches())
			throw new Refused(-101);
		useCode(mobile, p.get("identity"));
		u.password = password;
		return ok(obj("mobile", mobile, "password", password));
	}

	private Reply existsUser(Map<String, String> p) {
		String name = p.get("username"), mobile = p.get("mobile");
		if (!isZero(name)) {
			if (!USERNAME.matcher(name).matches())
				throw new Refused(-100);
			for (User u : users.values())
				if (name.equalsIgnoreCase(u.username))
					throw new Refused(-107);
			return ok(null);
		}
		if (isZero(mobile))
			throw new Refused(-5);
		if (!MOBILE.matcher(mobile).matches())
			throw new Refused(-121);
		if (byMobile(mobile) != null)
			throw new Refused(-107);
		return ok(null);
	}

	private Reply loginTp(Map<String, String> p) {
		String tpName = need(p, "tp_name");
		String tpUid;
		try {
			tpUid = parse(need(p, "extra_data")).optString("tp_uid", "");
		} catch (Exception e) {
			throw new Refused(-5);
		}
		if (tpUid.isEmpty())
			throw new Refused(-5);
		User u = findTp(tpName, tpUid);
		if (u == null) {
			u = newUser(null);
			u.tpName = tpName;
			u.tpUid = tpUid;
			// The web login ("gavegame") sends the player's nickname as access_token.
			String token = p.get("access_token");
			u.displayName = tpName.equals("gavegame") && token != null && !token.isEmpty() ? token
					: tpName + "_" + tpUid;
		}
		if (tpName.equals("shouq"))
			expiredYsdk.remove(tpUid);
		return ok(loginData(u, issueToken(u)));
	}

	private Reply idcardValidate(Map<String, String> p) {
		User u = activeUser(p, "login_token");
		if (u.idCode != null)
			throw new Refused(-210);
		String name = p.get("idcard_name"), code = p.get("idcard_code");
		if (name == null || name.trim().isEmpty() || !validIdCode(code))
			throw new Refused(-211);
		u.idName = name.trim();
		u.idCode = code.toUpperCase();
		return ok(null);
	}

	/** The ID's birth date (digits 7-14) is less than 18 years ago. */
	private static boolean minor(String id) {
		try {
			return java.time.LocalDate.parse(id.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE)
					.plusYears(18).isAfter(java.time.LocalDate.now());
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static boolean validIdCode(String id) {
		if (id == null || !ID_CODE.matcher(id).matches())
			return false;
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++)
			sum += (id.charAt(i) - '0') * weights[i];
		return Character.toUpperCase(id.charAt(17)) == "10X98765432".charAt(sum % 11);
	}

	private Reply createOrder(Map<String, String> p) {
		User u = activeUser(p, "login_token");
		if (u.guest)
			throw new Refused(-124);
		need(p, "product_id");
		try {
			if (Float.parseFloat(need(p, "amount")) <= 0)
				throw new Refused(-5);
		} catch (NumberFormatException e) {
			throw new Refused(-5);
		}
		Map<String, String> order = new LinkedHashMap<>();
		String orderId = String.format("SG%08d", nextOrderId++);
		order.put("sevenga_order_id", orderId);
		order.putAll(p);
		order.put("order_status", "created");
		orders.add(order);
		JSONObject data = obj("sevenga_order_id", orderId);
		if (!"shouq".equals(p.get("payment_type")))
			return ok(data);

		JSONObject extra;
		try {
			extra = parse(need(p, "extra_data"));
		} catch (Exception e) {
			extra = new JSONObject();
		}
		String openId = extra.optString("openid", "");
		String ret;
		int balance = ysdkBalances.getOrDefault(openId, 0);
		int amount = -1;
		try {
			amount = Integer.parseInt(extra.optString("amount"));
		} catch (NumberFormatException e) {
			// stays -1: a parameter error below
		}
		boolean missing = amount <= 0 || openId.isEmpty() || extra.optString("openkey", "").isEmpty();
		for (String key : new String[] { "appid", "ts", "pf", "pfkey", "zoneid" })
			missing |= !extra.has(key) || extra.isNull(key);
		if (missing) {
			ret = "1001";
		} else if (expiredYsdk.contains(openId)) {
			ret = "1018";
		} else if (balance >= amount) {
			balance -= amount;
			ysdkBalances.put(openId, balance);
			ret = "0";
			order.put("order_status", "paid");
		} else {
			ret = "1004";
		}
		order.put("select_index_ret", ret);
		JSONObject version = obj("version_paytype", "1");
		for (String productId : webPayProducts)
			put(version, productId, obj("product_paytype", "2"));
		String versionCode = String.valueOf(appVersionCode >= 0 ? appVersionCode : seenVersionCode);
		JSONObject payInfo = obj(appPackage, obj("bundleId_paytype", "1", versionCode, version));
		put(data, "extra_data", obj("select_index",
				obj("ret", ret, "balance", String.valueOf(balance), "scale", "10"), "gamePayInfo", payInfo));
		return json(obj("ret", 0, "data", data), "0 (select_index " + ret + ")");
	}

	private Reply updateOrder(Map<String, String> p) {
		Map<String, String> order = order(p.get("sevenga_order_id"), p.get("user_id"));
		String status = p.get("status");
		String[] names = { null, "failed", "cancelled", "paid" };
		if (!"1".equals(status) && !"2".equals(status) && !"3".equals(status))
			throw new Refused(-5);
		order.put("order_status", names[Integer.parseInt(status)]);
		order.put("update_order", new JSONObject(p).toString());
		return ok(null);
	}

	/** An order by id; the user must be its owner unless "-1" (no active user) is sent. */
	private Map<String, String> order(String orderId, String userId) {
		for (Map<String, String> o : orders) {
			if (o.get("sevenga_order_id").equals(orderId)) {
				if (userId == null || (!userId.equals("-1") && !userId.equals(o.get("user_id"))))
					throw new Refused(-5);
				return o;
			}
		}
		throw new Refused(-5);
	}

	// ---- M endpoints (plain params, replies with "code" instead of "ret") ----

	private Reply message(String path, Map<String, String> p) {
		if (!appKeys.containsKey(p.get("app_id")))
			return code(obj("code", -6));
		switch (path) {
		case "/message/api/get-event": {
			int type;
			try {
				type = Integer.parseInt(String.valueOf(p.get("type")));
			} catch (NumberFormatException e) {
				return code(obj("code", -5));
			}
			if (type == 10 && (p.get("user_id") == null
					|| !p.get("user_id").equals(tokens.get(p.get("token")))))
				return code(obj("code", -16));
			JSONArray list = new JSONArray();
			for (JSONObject n : notices) {
				if (n.optInt("type", 15) != type || reportedNotices.contains(n.optInt("id")))
					continue;
				JSONObject out = new JSONObject();
				for (String key : NOTICE_KEYS)
					if (n.has(key))
						put(out, key, n.opt(key));
				list.put(out);
			}
			return code(obj("code", 0, "data", list));
		}
		case "/message/api/get-badge":
			return code(obj("code", 0, "count", badge));
		case "/message/api/report-event":
			for (JSONObject n : notices) {
				if (String.valueOf(n.optInt("id")).equals(p.get("event_id"))) {
					reportedNotices.add(n.optInt("id"));
					return code(obj("code", 0));
				}
			}
			return code(obj("code", -5));
		default:
			return code(obj("code", -5));
		}
	}

	// ---- pages ----

	private String selectPage(Map<String, String> p) {
		Map<String, String> o = order(p.get("sevenga_order_id"), p.get("user_id"));
		String id = o.get("sevenga_order_id");
		StringBuilder page = new StringBuilder(head("Pay"))
				.append("<h3>Order ").append(esc(id)).append("</h3>\n<p>")
				.append(esc(o.get("product_name"))).append(" &times; ").append(esc(o.get("count")))
				.append(" = ").append(esc(o.get("amount"))).append(' ').append(esc(o.get("currency")))
				.append("</p>\n");
		String[][] buttons = { { "pay_ok", "0", "paid", "Pay" }, { "pay_fail", "1", "failed", "Fail" },
				{ "pay_wait", "4", "processing", "Pay later" } };
		for (String[] b : buttons) {
			JSONObject result = obj("ret", Integer.parseInt(b[1]), "msg", b[2], "orderId", id, "type",
					String.valueOf(o.get("product_id")));
			page.append(button(b[0], "js2java.payResult('" + js(result.toString()) + "')", b[3]));
		}
		return page.append(button("close", "js2java.closeDialog()", "Close")).append("</body></html>\n")
				.toString();
	}

	private String webLoginPage(String service) {
		StringBuilder page = new StringBuilder(head("Login"));
		Map<String, String> accounts = webAccounts.getOrDefault(service, Map.of());
		int i = 0;
		for (Map.Entry<String, String> a : accounts.entrySet()) {
			JSONObject result = obj("uid", a.getKey(), "nickname", a.getValue());
			page.append(button("login_" + i++, "js2java.payResult('" + js(result.toString()) + "')",
					"Log in as " + a.getValue()));
		}
		return page.append(button("close", "js2java.closeDialog()", "Close")).append("</body></html>\n")
				.toString();
	}

	private String userCentrePage() {
		JSONArray marks = new JSONArray();
		for (int i = 1; i <= badge; i++)
			marks.put(i);
		return head("User centre") + "<p id=\"info\"></p>\n"
				+ button("get_info", "document.getElementById('info').textContent=js2java.getInfo()", "My account")
				+ button("update_badge", "js2java.updateBadge('" + js(marks.toString()) + "')",
						"Messages (" + badge + ")")
				+ button("switch_account", "js2java.switchAccount()", "Switch account")
				+ button("close", "js2java.closeDialog()", "Close") + "</body></html>\n";
	}

	private static String head(String title) {
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body>\n";
	}

	/** A button whose onclick attribute is the given script, HTML-escaped. */
	private static String button(String id, String script, String label) {
		return "<button id=\"" + id + "\" onclick=\"" + esc(script) + "\">" + esc(label) + "</button>\n";
	}

	private static String js(String text) {
		return text.replace("\\", "\\\\").replace("'", "\\'");
	}

	private static String esc(String text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}

	private byte[] apk() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				zip.putNextEntry(new ZipEntry("update.txt"));
				zip.write(("version " + latestVersionName + " (" + latestVersionCode + ")\n")
						.getBytes(StandardCharsets.UTF_8));
			}
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- helpers ----

	private User newUser(String displayName) {
		User u = new User();
		u.id = String.valueOf(nextUserId++);
		u.displayName = displayName;
		users.put(u.id, u);
		return u;
	}

	private User byMobile(String mobile) {
		for (User u : users.values())
			if (mobile.equals(u.mobile))
				return u;
		return null;
	}

	private User findTp(String tpName, String tpUid) {
		for (User u : users.values())
			if (tpName.equals(u.tpName) && tpUid.equals(u.tpUid))
				return u;
		return null;
	}

	private String issueToken(User u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u.id);
		return token;
	}

	/** The user named by user_id, whose token param must be one issued to it; else -16. */
	private User activeUser(Map<String, String> p, String tokenKey) {
		User u = users.get(p.get("user_id"));
		if (u == null || !u.id.equals(tokens.get(p.get(tokenKey))))
			throw new Refused(-16);
		return u;
	}

	private JSONObject loginData(User u, String token) {
		JSONObject data = obj("user_id", u.id, "display_name", u.displayName, "login_token", token);
		if (u.tpName != null)
			put(data, "extra_data", obj("tp_name", u.tpName, "tp_uid", u.tpUid));
		return data;
	}

	/** Consumes the SMS code sent to this mobile; a missing or wrong code is -122. */
	private void useCode(String mobile, String code) {
		if (code == null || !code.equals(pendingCodes.get(mobile)))
			throw new Refused(-122);
		pendingCodes.remove(mobile);
	}

	private static String need(Map<String, String> p, String key) {
		String value = p.get(key);
		if (value == null || value.isEmpty())
			throw new Refused(-5);
		return value;
	}

	private static boolean isZero(String value) {
		return value == null || value.isEmpty() || value.equals("0");
	}

	private void record(String method, String host, String path, Map<String, String> params) {
		requests.add(new Received(method, host, path, Collections.unmodifiableMap(params)));
	}

	private static void parseForm(String text, Map<String, String> into) {
		if (text == null || text.isEmpty())
			return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static Reply ok(JSONObject data) {
		return json(data == null ? obj("ret", 0) : obj("ret", 0, "data", data), "0");
	}

	/** A JSON object of the given key / value pairs, in that key order. */
	private static JSONObject obj(Object... keysAndValues) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < keysAndValues.length; i += 2)
			put(o, (String) keysAndValues[i], keysAndValues[i + 1]);
		return o;
	}

	private static void put(JSONObject o, String key, Object value) {
		try {
			o.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static JSONObject parse(String text) {
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			throw new Refused(-5);
		}
	}

	private static Reply json(JSONObject reply, String log) {
		return new Reply("application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8), log);
	}

	private static Reply code(JSONObject reply) {
		return json(reply, "code " + reply.opt("code"));
	}

	private static Reply html(String page) {
		return new Reply("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), "page");
	}
}
