package com.galvolin.engine.pingback;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.Handle;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.event.UserRegisterEvent;
import com.galvolin.event.handler.EventHandler;
import com.galvolin.manager.TrackManager;

class StatisticManager$1 implements EventHandler {
    StatisticManager$1(StatisticManager statisticManager) {
    }

    @Handle(UserLoginEvent.class)
    private void onLogin(UserLoginEvent event) {
        // Only result code 0 is tracked. Any other login result sends no event.
        if (event.getResult() == 0) {
            String key = "LOGIN";
            // A non-null third-platform name switches the key to "LOGIN_TP". "tpName" is sent
            // either way, even when it is null.
            if (event.getUser().getThirdPlatformName() != null) {
                key = "LOGIN_TP";
            }
            TrackManager.TrackEvent trackEvent = new TrackManager.TrackEvent(key);
            trackEvent.setExtraParams("userId", event.getUser().getUserId());
            trackEvent.setExtraParams("tpName", event.getUser().getThirdPlatformName());
            GalvolinController.getInstance().getTrackManager().trackEvent(trackEvent);
        }
    }

    @Handle(UserRegisterEvent.class)
    private void onRegister(UserRegisterEvent event) {
        // Registration is tracked with no extra params, whatever the event holds.
        GalvolinController.getInstance().getTrackManager().trackEvent(new TrackManager.TrackEvent("REGISTER"));
    }
}
