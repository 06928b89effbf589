/*
 * Close button of the web login page. Finishing the activity is its only action.
 */
package com.galvolin.ui.web;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final WebLoginActivity activity;

	CloseClickListener(WebLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 关闭界面
		activity.finish();
	}
}
