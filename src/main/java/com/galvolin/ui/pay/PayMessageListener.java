/*
 * Button of the pay result message. Pressing it finishes the pay activity, and the button index is
 * not consulted.
 */
package com.galvolin.ui.pay;

import android.content.DialogInterface;

class PayMessageListener implements DialogInterface.OnClickListener {

	final PayActivity activity;

	PayMessageListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The result was dispatched before the message showed; confirming closes the page.
		activity.finish();
	}
}
