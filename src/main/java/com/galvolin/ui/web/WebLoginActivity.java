/*
 * Shows a full-screen web page for a weibo or QQ third-party login. onCreate picks the endpoint
 * from the intent's service extra, sets up the WebView and exposes this activity to page script as
 * js2java, then fetches the login address with WebLoginRequest. The page reports back through
 * payResult, which moves to the UI thread, and loginWithTpUid exchanges the resulting tp_uid for a
 * session through GaveGameTokenLoginRequest, which finishes this activity.
 */
package com.galvolin.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.galvolin.network.NetworkUtil;
import com.galvolin.network.TPLoginRequest;
import com.galvolin.utils.R;

import java.util.HashMap;
import java.util.Map;

public class WebLoginActivity extends Activity {

	WebView webView;

	protected String loginUrl = "";
	protected TextView titleView;
	private Button closeButton;

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@JavascriptInterface
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before the setContentView call below, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int orientation = getIntent().getIntExtra("screen_orientation", ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		// Only an exact LANDSCAPE extra gives landscape; the SENSOR default and every other value
		// fall to portrait.
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.gg_payment_activity);
		final Intent intent = getIntent();
		titleView = (TextView) findViewById(R.id.gg_tv_payment_title);
		webView = (WebView) findViewById(R.id.gg_webview_payment);
		this.closeButton = ((Button) findViewById(R.id.gg_btn_close));

		closeButton.setOnClickListener(new CloseClickListener(this));
		
		// Any service value other than "weibo" selects the QQ endpoint.
		if (intent.getStringExtra("service").equals("weibo")) {
			loginUrl = NetworkUtil.getServerUrl() + "/api/tpuser/weibologin";
			titleView.setText(R.string.gg_weibo_login);
		} else {
			loginUrl = NetworkUtil.getServerUrl() + "/api/tpuser/qqlogin";
			titleView.setText(R.string.gg_qq_login);
		}

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setBlockNetworkImage(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		CookieManager.getInstance().setAcceptCookie(false);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebLoginWebViewClient(this));
		// Page script can call only the @JavascriptInterface methods of this object, such as
		// payResult, under the name js2java.
		webView.addJavascriptInterface(this, "js2java");
		
		new WebLoginRequest(this,loginUrl).connect();
	}

	@JavascriptInterface
	public void closeDialog() {

	}

	@JavascriptInterface
	public void payResult(String result) {
		// Bridge calls arrive on a WebView background thread, so the result is handed to
		// TpLoginResultRunnable on the UI thread.
		runOnUiThread(new TpLoginResultRunnable(this, result));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	protected void loginWithTpUid(final String tpUid, final String nickname) {
		Map params = new HashMap();
		params.put("tp_uid", tpUid);
		// The nickname goes in the access-token slot, with token type "gavegame" and tp_uid as the
		// only extra parameter.
		TPLoginRequest request = new GaveGameTokenLoginRequest(this,
				"gavegame", nickname, params);
		request.connect();
	}

}
