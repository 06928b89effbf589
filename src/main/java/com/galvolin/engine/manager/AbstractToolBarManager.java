/*
 * Base for tool bar managers that tracks the host Activity through a SoftReference and falls back
 * to the controller's context. Registering for account events adds the handler to the shared event
 * manager and then calls the doRegisterAccountEvent hook, which is empty here. notifyAccountChange
 * dispatches an AccountEvent to the registered handlers.
 */
package com.galvolin.engine.manager;

import android.app.Activity;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.AccountEvent;
import com.galvolin.event.handler.AccountEventHandler;
import com.galvolin.manager.ToolBarManager;
import com.galvolin.utils.Debug;

import java.lang.ref.SoftReference;

public abstract class AbstractToolBarManager implements ToolBarManager {

    protected SoftReference<Activity> activityRef;

    /**
     * Falls back to the controller's context both when no reference was set and when the
     * referenced Activity was collected; the cast requires that context to be an Activity.
     */
    protected Activity getActivityContext(){
        if (activityRef == null){
            return (Activity) GalvolinController.getInstance().getContext();
        }else if (activityRef.get() == null){
            return (Activity) GalvolinController.getInstance().getContext();
        }else {
            return activityRef.get();
        }
    }

    @Override
    public void registerAccountEvent(Activity activity, AccountEventHandler handler) {

        if (handler != null){
            GalvolinController.getInstance().getEventManager().registerEventHandler(handler);
        }

        // The hook runs even when handler is null.
        doRegisterAccountEvent();
    }

    protected void doRegisterAccountEvent(){

    }

    /**
     * 通知账号变更事件
     */
    public void notifyAccountChange(){
        Debug.i("AbstractToolBarManager","notify Account Change");
        GalvolinController.getInstance().getEventManager().dispatchEvent(new AccountEvent(2));
    }
}
