/*
 * Runs the update request on its own thread, so the network connect does not run on the thread
 * that starts it.
 */
package com.galvolin.engine;

class VersionCheckThread extends Thread {
	// 事件发起者
	final GalvolinPlatform platform;

	VersionCheckThread(GalvolinPlatform galvolinPlatform) {
		this.platform = galvolinPlatform;
	}

	@Override
	public void run() {
		new VersionCheckCallback(this).connect();
	}
}
