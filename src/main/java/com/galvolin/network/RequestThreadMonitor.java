/*
 * Runs as a daemon alongside one request thread. It waits up to TIMEOUT milliseconds for that
 * thread to end, then interrupts it if it is still alive.
 */
package com.galvolin.network;

import com.galvolin.utils.Debug;

/**
 * Watches a request thread and interrupts it when it runs past both HTTP timeouts.
 */
class RequestThreadMonitor extends Thread {
	/**
	 * Milliseconds, so join waits at most 30 seconds.
	 */
	static final long TIMEOUT = 30000;

	final AsyncRequestRunner runner;
	private final Thread requestThread;

	RequestThreadMonitor(AsyncRequestRunner runner, Thread requestThread) {
		this.runner = runner;
		this.requestThread = requestThread;
		// Daemon, so a waiting monitor never keeps the process from exiting.
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			// Started before the request thread: join returns at once on a thread not yet started.
			while (requestThread.getState() == Thread.State.NEW) {
				sleep(10);
			}
			requestThread.join(TIMEOUT);
			if (requestThread.isAlive()) {
				Debug.w("RequestThreadMonitor", "request thread timed out, interrupting");
				requestThread.interrupt();
			}
		} catch (InterruptedException e) {
			Debug.w(e);
		}
	}
}
