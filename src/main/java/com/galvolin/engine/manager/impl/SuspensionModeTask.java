package com.galvolin.engine.manager.impl;

class SuspensionModeTask implements Runnable {

	final ToolBarManagerImpl manager;
	private final int mode;
	
	
	 SuspensionModeTask(ToolBarManagerImpl manager, int mode) {
		super();
		this.manager = manager;
		this.mode = mode;
	}



	@Override
	public void run() {
		// Does nothing while no service is bound; mode is passed on as the badge count.
		if (manager.mSusService != null) {
			manager.mSusService.setBadgeCount(mode);
		}
	}

}
