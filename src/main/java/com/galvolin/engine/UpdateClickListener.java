/*
 * Click handler for the game-update dialog. It starts DownloadService with the download address
 * taken from the server's JSON reply. The controller's context is used, not the dialog's.
 */
package com.galvolin.engine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.service.DownloadService;

import org.json.JSONObject;

/**
 * 游戏更新框确认事件：以服务器返回的下载地址启动下载服务
 */
class UpdateClickListener implements DialogInterface.OnClickListener {
	// 事件发起者
	final UpdateDialogTask updateTask;

	private final JSONObject data;

	UpdateClickListener(UpdateDialogTask updateTask, JSONObject data) {
		this.updateTask = updateTask;
		this.data = data;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Context context = GalvolinController.getInstance().getContext();
		Intent intent = new Intent(context, DownloadService.class);
		// optString yields an empty string when the reply has no download_url key, and the service
		// still starts. The which argument is not checked.
		intent.putExtra("download_url", data.optString("download_url"));
		context.startService(intent);
	}
}
