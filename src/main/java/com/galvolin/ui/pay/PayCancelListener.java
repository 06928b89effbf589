/*
 * Acts as the positive button of the cancel dialog: it reports result 5 with an empty order and
 * message, then finishes the payment screen.
 */
package com.galvolin.ui.pay;

import android.content.DialogInterface;

class PayCancelListener implements DialogInterface.OnClickListener {

	final PayActivity activity;

	PayCancelListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		activity.dispatchPayResult(5, "", "");

		activity.finish();
	}
}
