package com.galvolin.ui.web;

import com.galvolin.ui.pay.PayWebViewClient;

class PaymentWebViewClient extends PayWebViewClient {

	PaymentWebViewClient(WebLoginActivity activity) {
		super(activity);
	}
}
