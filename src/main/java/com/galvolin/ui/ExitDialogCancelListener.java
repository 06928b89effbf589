/*
 * Forwards a click on the exit dialog's cancel button to the ExitCallback's onCancel, ignoring
 * which DialogInterface and button index the click reports.
 */
package com.galvolin.ui;

import android.content.DialogInterface;

/**
 * 取消退出监听
 * <p>在窗口中点击“取消”按钮后，通知回调取消退出
 */
class ExitDialogCancelListener implements DialogInterface.OnClickListener {

	final ExitDialog dialog;
	private final ExitDialog.ExitCallback listener;

	ExitDialogCancelListener(final ExitDialog exitDialog,
			final ExitDialog.ExitCallback listener) {
		dialog = exitDialog;
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.onCancel();
	}

}
