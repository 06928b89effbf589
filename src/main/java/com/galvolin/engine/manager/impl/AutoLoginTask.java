/*
 * Starts automatic login for the last logged-in user. It shows a non-cancellable loading dialog
 * with a switch-user button, then passes the stored id and token to a request that a separate
 * thread sends after a delay. With no previous user it goes straight to the manager's regular
 * login.
 */
package com.galvolin.engine.manager.impl;

import android.app.Dialog;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.User;
import com.galvolin.network.TokenLoginRequest;
import com.galvolin.utils.R;

class AutoLoginTask implements Runnable {

	final UserManagerImpl manager;
	
	AutoLoginTask(UserManagerImpl manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		User user = GalvolinController.getInstance().getUserSession().getLastLoginUser();
		if (user != null) {
			final Dialog dialog = new Dialog(GalvolinController.getInstance().getContext(), R.style.tivic_fullscreen_transparent_dialog);
			TokenLoginRequest tokenLoginRequest = new AutoLoginRequest(this, user.getUserId(), user.getToken(), dialog);
			// The request's own progress dialog is turned off because the full-screen loading
			// dialog takes its place.
			tokenLoginRequest.enableProgressDialog(false);
			dialog.setContentView(R.layout.gg_login_loading);
			dialog.findViewById(R.id.gg_btn_switch).setOnClickListener(new SwitchUserClickListener(this, tokenLoginRequest, dialog));
			dialog.setCancelable(false);
			dialog.show();
			new DelayedLoginThread(this, tokenLoginRequest).start();
		} else {
			manager.doLogin();
		}
	}

}
