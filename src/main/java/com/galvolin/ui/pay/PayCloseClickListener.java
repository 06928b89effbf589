/*
 * Close button on the pay page: it builds and shows the activity's cancel dialog instead of
 * finishing the page directly.
 */
package com.galvolin.ui.pay;

import android.view.View;

class PayCloseClickListener implements View.OnClickListener {

	final PayActivity activity;

	PayCloseClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Same as the back key: ask through the cancel dialog.
		activity.createCancelDialog().create().show();
	}
}
