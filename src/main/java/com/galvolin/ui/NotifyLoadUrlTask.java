/*
 * Loads the given URL into the fragment's WebView when run; that WebView must already exist.
 */
package com.galvolin.ui;

class NotifyLoadUrlTask implements Runnable {
	final NotifyFragment fragment;
	private final String url;
	NotifyLoadUrlTask(NotifyFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void run() {
		fragment.webView.loadUrl(url);
	}
}
