/*
 * WebViewClient that the pay page and the web login page share. It logs every URL it routes and
 * every SSL error it meets.
 */
package com.galvolin.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvolin.utils.Debug;

/**
 * Keeps the page's http(s) links in its WebView and hands other schemes to an outside app.
 */
public class PayWebViewClient extends WebViewClient {
	final Activity activity;

	public PayWebViewClient(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		Debug.i("onReceivedSslError");
		// Any certificate error cancels the load instead of proceeding, so a page with a bad
		// certificate stays unloaded.
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Debug.i("shouldOverrideUrlLoading" + url);
		// Any URL beginning with http, secure ones included, reloads inside the same WebView.
		if (url.startsWith("http") || url.startsWith("https")) {
			view.loadUrl(url);
		} else {
			// startActivity throws when no app handles the scheme. The catch swallows that, so the
			// page just stays where it is.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(intent);
			} catch (Exception e) {
			}
		}
		// Returning true tells the WebView that this client handled the URL, in both branches.
		return true;
	}
}
