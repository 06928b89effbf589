/*
 * Shows the dialog announcing a new version; the server data is passed to UpdateClickListener for
 * the update button, and cancelling reports failed initialisation.
 */
package com.galvolin.engine;

import android.app.AlertDialog;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.R;

import org.json.JSONObject;

/**
 * 游戏更新框显示
 */
class UpdateDialogTask implements Runnable {
	// 事件发起者
	final GalvolinPlatform platform;

	private final JSONObject data;

	UpdateDialogTask(GalvolinPlatform galvolinPlatform, JSONObject data) {
		this.platform = galvolinPlatform;
		this.data = data;
	}

	@Override
	public void run() {
		// Like the retry dialog, it must run on the main thread and offers only one button, so
		// cancelling is the only other way out.
		new AlertDialog.Builder(GalvolinController.getInstance().getContext())
				.setTitle(R.string.gg_check_update)
				.setMessage(R.string.gg_new_version_update)
				.setPositiveButton(R.string.gg_update, new UpdateClickListener(this, data))
				.setOnCancelListener(new UpdateCancelListener(this)).create()
				.show();
	}
}
