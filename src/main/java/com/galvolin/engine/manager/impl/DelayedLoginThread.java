/*
 * Waits about one second before sending the auto-login request, so that pressing switch user
 * during that second, which interrupts the request, keeps it from being sent.
 */
package com.galvolin.engine.manager.impl;

import com.galvolin.network.TokenLoginRequest;

	class DelayedLoginThread extends Thread {
		
		final AutoLoginTask task;
		
		
		
		private final TokenLoginRequest request;

		 DelayedLoginThread(AutoLoginTask task, TokenLoginRequest request) {
			super();
			this.task = task;
			this.request = request;
		}

		@Override
		public void run() {
			try {
				sleep(1*1000);
			} catch (InterruptedException e) {
			}
			
			if (!request.isInterrupted()) {
				request.connect();
			}
		}
		
	}
