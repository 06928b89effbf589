/*
 * TimerTask that reads the controller's active user on each run. If there is one, it inserts a
 * heartbeat row tagged with that user's id through the StatService's log manager.
 */
package com.galvolin.service;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.log.LifeCycleItem;
import com.galvolin.entity.User;
import com.galvolin.utils.Debug;

import java.util.TimerTask;

/**
 * Heartbeat: while a user is logged in, saves a row each period. The next service start reports
 * the latest row as "onDestory", the time the game was last seen alive.
 */
class StatTimerTask extends TimerTask {
    final StatService service;

    StatTimerTask(final StatService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // A throw here would end the Timer thread, so it is only logged.
        try {
            User activeUser = GalvolinController.getInstance().getUserSession().getActiveUser();
            // With no user logged in, nothing is written for that period.
            if (activeUser != null) {
                LifeCycleItem item = new LifeCycleItem("heartbeat");
                item.putValue("user_id", activeUser.getUserId());
                // If logManager is null this throws, the catch below logs it, and that period's
                // row is lost.
                service.logManager.insertItem(item);
            }
        } catch (Exception e) {
            Debug.w("StatService", "heartbeat");
            Debug.w(e);
        }
    }
}
