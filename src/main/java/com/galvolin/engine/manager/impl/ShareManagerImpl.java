/*
 * Starts a share by opening ShareActivity for a named third-party platform and reports outcomes as
 * ShareEvents through the shared event manager. The request does not travel in the Intent: it is
 * left in the static ShareRequest.PendingShareHolder.pendingRequest, and only the platform name is
 * sent as the platform_name extra. Platform availability comes from the controller's third-party
 * platform manager.
 */
package com.galvolin.engine.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.ShareEvent;
import com.galvolin.event.handler.ShareHandler;
import com.galvolin.manager.ShareManager;
import com.galvolin.ui.share.ShareActivity;

import java.util.List;

public class ShareManagerImpl implements ShareManager {

    /**
     * Only the handler from the most recent request stays registered, since each call unregisters
     * the previous one first.
     */
    protected ShareHandler lastHandler;

    @Override
    public void requestShare(Activity activity, String platformName, ShareRequest request, ShareHandler handler) {

        if (lastHandler != null){
            GalvolinController.getInstance().getEventManager().unregisterEventHandler(lastHandler);
        }

        // With a null handler, lastHandler still points at the previous one, which has just been
        // unregistered.
        if (handler != null){
            GalvolinController.getInstance().getEventManager().registerEventHandler(handler);
            lastHandler = handler;
        }
        GalvolinController.getInstance().getActivityManager().setActiveActivity(activity);

        if (GalvolinController.getInstance().getThirdPlatformManager().hasPlatform(platformName)){

            // The static holder keeps a single request; a later call replaces it.
            ShareRequest.PendingShareHolder.pendingRequest = request;

            //跳转到分享页面
            Context context = GalvolinController.getInstance().getContext();
            // The Activity is started from the controller's context, not from the passed activity.
            Intent toShareActivityIntent = new Intent(context , ShareActivity.class);
            toShareActivityIntent.putExtra("platform_name" , platformName);
            context.startActivity(toShareActivityIntent);

        }else {
            // An unknown platform ends with a status-2 ShareEvent and no screen; the handler
            // registered above still receives it.
            notifyPlatformDisabled();
        }
    }

    @Override
    public List<String> getEnabledPlatformNames() {
        return GalvolinController.getInstance().getThirdPlatformManager().getPlatformNames();
    }

    @Override
    public boolean isPlatformEnabled(String platformName) {
        return GalvolinController.getInstance().getThirdPlatformManager().hasPlatform(platformName);
    }

    /**
     * Status codes used here: 0 success with the platform name, 1 failed, 2 platform disabled, 3
     * not supported; only success carries a name.
     */
    protected void notifyShareSuccess(String platformName){
        GalvolinController.getInstance().getEventManager().dispatchEvent(new ShareEvent(
                0 , platformName));
    }

    protected void notifyShareFailed(){
        GalvolinController.getInstance().getEventManager().dispatchEvent(new ShareEvent(
                1 , null
        ));
    }

    protected void notifyPlatformDisabled(){
        GalvolinController.getInstance().getEventManager().dispatchEvent(new ShareEvent(
                2 , null
        ));
    }

    protected void notifyPlatformNotSupport(){
        GalvolinController.getInstance().getEventManager().dispatchEvent(new ShareEvent(
                3 , null
        ));
    }
}
