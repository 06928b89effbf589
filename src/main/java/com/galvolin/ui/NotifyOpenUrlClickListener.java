/*
 * Button click listener that opens a fixed URL through the fragment's openSystemWebvew, handing it
 * to the system.
 */
package com.galvolin.ui;

import android.view.View;

class NotifyOpenUrlClickListener implements View.OnClickListener {
	final NotifyFragment fragment;
	private final String url;
	NotifyOpenUrlClickListener(NotifyFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		fragment.openSystemWebvew(url);
	}
}
