/*
 * Installs itself as the process's default uncaught-exception handler when constructed. Each
 * uncaught throwable's stack trace is shown on ExceptionActivity, and the throwable is then passed
 * on to the handler that was installed before this one.
 */
package com.galvolin.engine.manager.impl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.manager.ExceptionManager;
import com.galvolin.ui.ExceptionActivity;
import com.galvolin.utils.Debug;

/**
 * Shows an exception that nothing caught on ExceptionActivity, then hands it to the handler that
 * was in place before.
 */
public class ExceptionManagerImpl implements ExceptionManager, Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler previousHandler;

	public ExceptionManagerImpl() {
		// A new controller replaces the manager of the one before, not chains behind it.
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Example: the app installs handler A, then two managers are built in turn. The second
		// sees the first as current, takes its saved A, and the chain stays this manager then A,
		// with no stacking.
		previousHandler = current instanceof ExceptionManagerImpl ? ((ExceptionManagerImpl) current).previousHandler
				: current;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		try {
			Context context = GalvolinController.getApplicationContext();
			Intent intent = new Intent(context, ExceptionActivity.class);
			// Required because the activity is started from the application context, outside any
			// activity task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("Exception", Log.getStackTraceString(e));
			context.startActivity(intent);
		} catch (Exception ex) {
			Debug.w(ex);
		}
		// With no earlier handler, nothing further happens after the activity is started.
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, e);
		}
	}
}
