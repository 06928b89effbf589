/*
 * Keeps the user center WebView on its own host. Links to that host load in place, anything else
 * is handed to an outside app, and pages with certificate errors are refused.
 */
package com.galvolin.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;
import com.galvolin.utils.GalvolinString;

class UserCenterWebViewClient extends WebViewClient {
	final OriginalUserCenterWebActivity activity;

	UserCenterWebViewClient(OriginalUserCenterWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// reject pages whose certificate cannot be verified
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if ((url.startsWith("http") || url.startsWith("https")) && isUserCenterHost(url)) {
			activity.webView.loadUrl(url);
		} else {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(intent);
			} catch (Exception e) {
				Debug.w(e);
			}
		}
		// Both branches return true, so the WebView never navigates on its own. A URL that no
		// installed app can open throws, and the error is caught and logged.
		return true;

	}

	private static boolean isUserCenterHost(String url) {
		// The base is chosen by the same debug flag as in onCreate. Hosts compare
		// case-insensitively, and a URL without a host, such as a mailto link, never matches.
		String base = GalvolinController.debug ? GalvolinString.usercenter_web_url_string_debug
				: GalvolinString.usercenter_web_url_string;
		String host = Uri.parse(url).getHost();
		String baseHost = Uri.parse(base).getHost();
		return host != null && host.equalsIgnoreCase(baseHost);
	}
}
