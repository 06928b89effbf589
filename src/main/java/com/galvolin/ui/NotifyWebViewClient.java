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
	NotifyWebViewClient(NotifyFragment fragment) {
		super();
		this.fragment = fragment;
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
		if (url.startsWith("http") || url.startsWith("https")) {
			fragment.webView.loadUrl(url);
		} else {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				fragment.startActivity(intent);
			} catch (Exception e) {
			}
		}
		return true;
	}
}
