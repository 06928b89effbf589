/*
 * Builds and shows the retry dialog after a failed version check; because it creates UI, run()
 * must execute on the main thread. Retry runs the check again, and cancelling the dialog reports
 * failed initialisation.
 */
package com.galvolin.engine;

import android.app.AlertDialog;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.R;

/**
 * 版本检查失败重试框显示
 */
class RetryDialogTask implements Runnable {

	// 事件发起者
	final GalvolinPlatform platform;

	private final String title;
	private final String message;

	/**
	 * 重新尝试连接
	 * 
	 * @param title
	 * @param message
	 */
	RetryDialogTask(GalvolinPlatform galvolinPlatform, String title,
			String message) {
		this.platform = galvolinPlatform;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {
		// The controller's context must be an Activity for the dialog to show; with no negative
		// button, cancelling is the only way to decline.
		new AlertDialog.Builder(GalvolinController.getInstance().getContext())
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.gg_update_retry,
						new RetryClickListener(this))
				.setOnCancelListener(new RetryCancelListener(this)).create()
				.show();
	}
}
