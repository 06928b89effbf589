/*
 * Loads a given URL into the user center activity's WebView; onCreate posts it through the
 * controller instead of loading inline.
 */
package com.galvolin.ui.user;

class LoadUrlRunnable implements Runnable {

	final OriginalUserCenterWebActivity activity;
	private final String url;

	LoadUrlRunnable(OriginalUserCenterWebActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		activity.webView.loadUrl(url);

	}
}
