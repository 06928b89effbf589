/*
 * Button of the pay page's cancel dialog that leaves the payment page open, whichever button index
 * it receives.
 */
package com.galvolin.ui.pay;

import android.content.DialogInterface;

class PayContinueListener implements DialogInterface.OnClickListener {

	final PayActivity activity;

	PayContinueListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Keep paying: only the cancel dialog closes.
		dialog.dismiss();
	}
}
