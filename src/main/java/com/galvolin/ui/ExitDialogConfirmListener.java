/*
 * Forwards a click on the exit dialog's confirm button to the ExitCallback's onConfirm, ignoring
 * which DialogInterface and button index the click reports.
 */
package com.galvolin.ui;

import android.content.DialogInterface;

/**
 * 退出监听
 * <p>在窗口中点击“确认退出”按钮后，通知回调确认退出
 */
class ExitDialogConfirmListener implements DialogInterface.OnClickListener {

	final ExitDialog dialog;
	private final ExitDialog.ExitCallback listener;

	ExitDialogConfirmListener(final ExitDialog exitDialog,
			final ExitDialog.ExitCallback listener) {
		dialog = exitDialog;
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.onConfirm();		
	}

}
