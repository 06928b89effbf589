/*
 * Shows, hides and releases a toolbar, and registers an account-event handler for an Activity.
 */
package com.galvolin.manager;

import android.app.Activity;

import com.galvolin.event.handler.AccountEventHandler;

/**
 * 悬浮窗管理
 */
public interface ToolBarManager {

	void show();

	void hide();

	void release();

	void registerAccountEvent(Activity activity, AccountEventHandler handler);
}
