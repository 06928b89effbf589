/*
 * Holds a login page address for a web login request. When run, it loads that address into the
 * WebView of the request's activity.
 */
package com.galvolin.ui.web;

class LoadLoginUrlRunnable implements Runnable {

	final WebLoginRequest request;
	private final String url;

	LoadLoginUrlRunnable(WebLoginRequest request, String url) {
		this.request = request;
		this.url = url;
	}

	@Override
	public void run() {
		// The reply is the login page's address. Runs on the main thread, where WebView calls
		// must be made.
		request.activity.webView.loadUrl(url);
	}
}
