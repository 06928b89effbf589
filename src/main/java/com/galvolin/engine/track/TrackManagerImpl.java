/*
 * Forwards each track event to the statistic manager as event type "track", with the event's name
 * and extra params.
 */
package com.galvolin.engine.track;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.manager.TrackManager;

/**
 * 追踪事件经统计模块上报
 */
public class TrackManagerImpl implements TrackManager {

	@Override
	public void trackEvent(TrackEvent event) {
		GalvolinController.getInstance().getStatisticManager()
				.trackEvent("track", event.getName(), event.getExtraParams());
	}
}
