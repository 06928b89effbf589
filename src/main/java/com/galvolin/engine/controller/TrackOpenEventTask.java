/*
 * Posted with a 2000 ms delay by sendOpenAction, this task records an "OPEN" event through the
 * live controller's TrackManager when it runs.
 */
package com.galvolin.engine.controller;

import com.galvolin.manager.TrackManager;

/**
 * 延迟上报打开事件的任务
 * @see GalvolinController#sendOpenAction()
 */
class TrackOpenEventTask implements Runnable {
	final GalvolinController controller;

	TrackOpenEventTask(GalvolinController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		if (GalvolinController.getInstance() != null)
			GalvolinController.getInstance().getTrackManager().trackEvent(
					new TrackManager.TrackEvent("OPEN"));
	}
}
