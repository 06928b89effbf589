/*
 * Runnable that hands a badge count to the toolbar manager's bound service.
 */
package com.galvolin.engine.manager.impl;

class BadgeCountTask implements Runnable {

	final ToolBarManagerImpl manager;
	/**
	 * Captured when the task is created, so the count applied is the one from the request, not a
	 * later one.
	 */
	private final int count;
	
	
	 BadgeCountTask(ToolBarManagerImpl manager, int count) {
		super();
		this.manager = manager;
		this.count = count;
	}



	@Override
	public void run() {
		// Does nothing while no service is bound.
		if (manager.mSusService != null) {
			manager.mSusService.setBadgeCount(count);
		}
	}

}
