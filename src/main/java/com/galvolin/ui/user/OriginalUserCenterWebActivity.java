/*
 * Hosts the user center web page and exposes a js2java bridge. Through it the page can read
 * account details, update the toolbar badge, close itself or request an account switch. onCreate
 * registers the activity with the controller's activity manager, sets up the WebView with caching
 * off, picks the debug or release URL and defers the first load through LoadUrlRunnable.
 * Navigation is filtered by UserCenterWebViewClient, the back key only walks WebView history, and
 * onDestroy tears the view down.
 */
package com.galvolin.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.impl.ToolBarManagerImpl;
import com.galvolin.event.AccountEvent;
import com.galvolin.utils.Debug;
import com.galvolin.utils.R;
import com.galvolin.utils.GalvolinString;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OriginalUserCenterWebActivity extends Activity {

	WebView webView;

	@JavascriptInterface
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GalvolinController.getInstance().getActivityManager().setUserCenterActivity(this);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gg_user_center_activity);

		webView = (WebView) this.findViewById(R.id.gg_webview_user_center);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setBlockNetworkImage(false);
		// Every load is fetched from the network instead of the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		String url;
		if (GalvolinController.debug) {
			// setWebContentsDebuggingEnabled exists only from API 19, so older devices in debug
			// mode only get the debug URL.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				WebView.setWebContentsDebuggingEnabled(true);
			}
			url = GalvolinString.usercenter_web_url_string_debug;
		} else {
			url = GalvolinString.usercenter_web_url_string;
		}

		WebChromeClient chromeClient = new WebChromeClient();
		WebViewClient webViewClient = new UserCenterWebViewClient(this);
		
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		webView.addJavascriptInterface(this, "js2java");
		
		// The first load is posted rather than run inline. LoadUrlRunnable reads the webView
		// field, which is assigned above.
		GalvolinController.getInstance().post2MainThread(new LoadUrlRunnable(this, url));	
	}

	@JavascriptInterface
	public String getInfo() {
		// Keys are filled one at a time, and a throwing lookup is logged. The JSON then carries
		// only the keys put before the failure, so a failing system info lookup leaves out udid.
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			Intent intent = getIntent();
			String userId = intent.getStringExtra("userId");
			String loginToken = intent.getStringExtra("loginToken");
			
			map.put("app_id", GalvolinController.getInstance().getAppId());
			map.put("platform_id", GalvolinController.getInstance().getPlatformId());
			map.put("channel_id", GalvolinController.getInstance().getChannelId());
			map.put("user_id", userId);
			map.put("login_token", loginToken);
			map.put("udid", GalvolinController.getInstance().getSystemInfo().udid);
		} catch (Exception e) {
			Debug.w(e);
		}
		Debug.d("js bridge getInfo", map.toString());
		return new JSONObject(map).toString();
	}

	@JavascriptInterface
	public Boolean closeDialog() {
		this.finish();
		return true;
	}

	@JavascriptInterface
	public void updateBadge(String jsonString) {
		try {
			JSONArray ja = new JSONArray(jsonString);
			// Only the array's length matters: three elements of any content set the badge to 3.
			// Invalid JSON is logged and leaves the badge as it was.
			int num = ja.length();
			ToolBarManagerImpl toolbar = (ToolBarManagerImpl) GalvolinPlatform.getInstance()
					.getToolbarManager();
			toolbar.updateBadgeView(num);
		} catch (JSONException e) {
			Debug.w(e);
		}
	}

	/**
	 * 使用一个<span style='color:red'>退出</span>并去登录的js bridge
	 * 切换账户的时候js端调用该方法
	 */
	@JavascriptInterface
	public Boolean switchAccount() {
		// The account event with code 2 is dispatched before the screen is finished.
		GalvolinController.getInstance().getEventManager()
				.dispatchEvent(new AccountEvent(2));
		this.finish();
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back is always consumed. It steps back through page history when possible and otherwise
		// does nothing, so it never finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			}
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// A blank document is loaded and the history cleared before destroy. Nulling the field
			// keeps a second call from touching a destroyed view.
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.clearHistory();
			webView.destroy();
			webView = null;
		}
	}
}
