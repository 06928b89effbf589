/*
 * Holds one select reply's address and body. When run, it loads the body as UTF-8 HTML into the
 * WebView of the pay activity that the request belongs to.
 */
package com.galvolin.ui.pay;

class PaySelectResultRunnable implements Runnable {

	final PaySelectRequest request;
	private final String url;
	private final String body;

	PaySelectResultRunnable(PaySelectRequest request, String url, String body) {
		this.request = request;
		this.url = url;
		this.body = body;
	}

	@Override
	public void run() {
		// The select reply is the pay page itself; the select address is its base URL.
		request.activity.webView.loadDataWithBaseURL(url, body, "text/html", "utf-8", null);
	}
}
