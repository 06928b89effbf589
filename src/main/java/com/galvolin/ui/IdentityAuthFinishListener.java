/*
 * Click listener that closes the identity authentication screen by finishing its activity,
 * whatever view was clicked.
 */
package com.galvolin.ui;

import android.view.View;

class IdentityAuthFinishListener implements View.OnClickListener {
	final IdentityAuthenticationActivity activity;
	IdentityAuthFinishListener(IdentityAuthenticationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 关闭界面
		activity.finish();
	}
}
