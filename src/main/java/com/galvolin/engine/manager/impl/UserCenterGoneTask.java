/*
 * Wraps the toolbar manager's setUserCenterGone call as a Runnable so it can be posted or
 * scheduled.
 */
package com.galvolin.engine.manager.impl;

	class UserCenterGoneTask implements Runnable {

		final ToolBarManagerImpl manager;
		
		
		
		 UserCenterGoneTask(ToolBarManagerImpl manager) {
			super();
			this.manager = manager;
		}



		@Override
		public void run() {
			manager.setUserCenterGone();
		}

	}
