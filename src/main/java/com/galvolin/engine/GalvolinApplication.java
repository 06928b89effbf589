package com.galvolin.engine;

import android.app.Application;
import android.content.Context;

import com.galvolin.utils.NotProguard;

public class GalvolinApplication extends Application implements NotProguard {

	@Override
	public Context getApplicationContext() {
		return super.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Controller setup runs once per process, after the framework's onCreate and before any
		// activity can call GalvolinPlatform.init.
		GalvolinPlatform.onApplicationCreate(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		GalvolinPlatform.onApplicationTerminate(this);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		GalvolinPlatform.onApplicationAttachBaseContext(base);
	}

}
