/*
 * Wraps the toolbar manager's setUserCenterVisible call as a Runnable so it can be posted or
 * scheduled.
 */
package com.galvolin.engine.manager.impl;

class UserCenterVisibleTask implements Runnable {

		final ToolBarManagerImpl manager;
		
		
		
		 UserCenterVisibleTask(ToolBarManagerImpl manager) {
			super();
			this.manager = manager;
		}



		@Override
		public void run() {
			manager.setUserCenterVisible();
		}

	}
