/*
 * Web login page client. It routes URLs and handles SSL errors exactly as the pay page's client
 * does.
 */
package com.galvolin.ui.web;

import com.galvolin.ui.pay.PayWebViewClient;

class WebLoginWebViewClient extends PayWebViewClient {

	WebLoginWebViewClient(WebLoginActivity activity) {
		super(activity);
	}
}
