/*
 * Token login used by automatic login: success is reported to the controller, failure falls back
 * to the manager's regular login, and the loading dialog closes when the request finishes.
 */
package com.galvolin.engine.manager.impl;

import android.app.Dialog;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.TokenLoginRequest;

class AutoLoginRequest extends TokenLoginRequest {
		
		final AutoLoginTask task;
		
		private final Dialog dialog;
		
		 AutoLoginRequest(AutoLoginTask task, String userId,
				String loginToken, Dialog dialog) {
			super(userId, loginToken);
			this.task = task;
			this.dialog = dialog;
		}

		@Override
		protected void onSuccess(String userId, String userName,
				String token, String openUserName, String openUserId) {
			GalvolinController.getInstance().notifyTokenLoginSuccess(userId, userName, token,
					openUserName, openUserId);
		}

		/**
		 * A rejected stored token still leads the user on to a regular login.
		 */
		@Override
		protected void onFailure(int code, String message) {
			task.manager.doLogin();
		}

		@Override
		protected void markFinished() {
			super.markFinished();
			// Checked first because the switch-user button may already have dismissed this dialog.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
