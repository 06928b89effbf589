/*
 * Handles the switch-user button on the auto-login loading dialog.
 */
package com.galvolin.engine.manager.impl;

import android.app.Dialog;
import android.view.View;

import com.galvolin.network.TokenLoginRequest;

class SwitchUserClickListener implements View.OnClickListener {

		final AutoLoginTask task;
		private final TokenLoginRequest request;
		
		private final Dialog dialog;
		
		
		 SwitchUserClickListener(AutoLoginTask task,
				TokenLoginRequest request, Dialog dialog) {
			super();
			this.task = task;
			this.request = request;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// Interrupting first makes the delayed thread skip connect if its one-second wait has
			// not yet ended.
			request.interrupt();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			task.manager.doSwitchUser();
		}

	}
