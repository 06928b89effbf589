/*
 * Keeps a notice page's navigation inside the WebView only while it stays on the host of the first
 * URL; other links go to the system.
 */
package com.galvolin.ui;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvolin.utils.Debug;

class NotifyWebViewClient extends WebViewClient {
	final NotifyFragment fragment;
	/** The notice page's host: only its pages open in the webview, where js2java answers. */
	private final String host;
	NotifyWebViewClient(NotifyFragment fragment, String url) {
		super();
		this.fragment = fragment;
		this.host = Uri.parse(url).getHost();
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		Debug.i("onReceivedSslError");
		// Any certificate error cancels the load instead of continuing it.
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Debug.i("shouldOverrideUrlLoading" + url);
		// Example: from a page on one host, an http link on that same host loads here, while a
		// link to another host or a scheme such as tel: opens outside.
		if ((url.startsWith("http") || url.startsWith("https")) && host != null
				&& host.equals(Uri.parse(url).getHost())) {
			fragment.webView.loadUrl(url);
		} else {
			// Other sites and schemes go to the system's browser or app.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				fragment.startActivity(intent);
			} catch (Exception e) {
			}
		}
		// Returning true means the WebView never navigates on its own; the branches above handle
		// every URL.
		return true;
	}
}
