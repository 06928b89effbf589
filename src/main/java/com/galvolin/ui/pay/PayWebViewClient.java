package com.galvolin.ui.pay;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvolin.utils.Debug;

class PayWebViewClient extends WebViewClient {
	final PayActivity activity;

	PayWebViewClient(PayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		Debug.i("onReceivedSslError");
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Debug.i("shouldOverrideUrlLoading" + url);
		// http(s) links stay in the page; other schemes go to an outside app.
		if (url.startsWith("http") || url.startsWith("https")) {
			activity.webView.loadUrl(url);
		} else {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(intent);
			} catch (Exception e) {
			}
		}
		return true;
	}
}
