/*
 * Logs a debug tag on application startup, then runs the engine's own startup.
 */
package com.dalroro.tianci;

import android.util.Log;

import com.galvolin.engine.GalvolinApplication;

public class GameApplication extends GalvolinApplication {		

	@Override
	public void onCreate() {
		Log.d("lylx", "DemoApplication");
        super.onCreate();
	}
}
