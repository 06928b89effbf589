/*
 * Receives StatService bind callbacks and publishes the binder in GalvolinController's static
 * statServiceBinder, which postLifeStats reads. The field stays null until the connection
 * completes and returns to null after a disconnect.
 */
package com.galvolin.engine.controller;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galvolin.service.StatService;
import com.galvolin.utils.Debug;

/**
 * StatService连接器
 */

class StatServiceConnection implements ServiceConnection{

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		GalvolinController.statServiceBinder = (StatService.LocalBinder) service;
		Debug.d("StatService", "onStatServiceConnected");
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		GalvolinController.statServiceBinder = null;
		Debug.d("StatService", "onStatServiceDisconnected");
	}

}
