/*
 * Shows and hides a floating tool bar window run by SuspensionWindowService. show starts and binds
 * the service when none is held, then posts a main-thread task that makes the float visible; hide
 * and updateBadgeView also post tasks. release unbinds and stops the service. Until mSusService is
 * set, the visibility methods do nothing.
 */
package com.galvolin.engine.manager.impl;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.provider.Settings;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractToolBarManager;
import com.galvolin.service.SuspensionWindowService;
import com.galvolin.utils.Debug;

import java.lang.ref.SoftReference;

public final class ToolBarManagerImpl extends AbstractToolBarManager {

    private ServiceConnection mServiceConnection = new SuspensionServiceConnection(this);
    SuspensionWindowService mSusService;


    @SuppressLint("NewApi")
    public ToolBarManagerImpl(Context context){
        // The context must be an Activity, or the cast throws ClassCastException.
        activityRef = new SoftReference<Activity>((Activity) context);
    }

    /**
    	 * 绑定service
    	 */
    	@TargetApi(Build.VERSION_CODES.M)
    	private void requestFloatView(Activity activity) {
    		try {
    			// Repeated show calls skip binding while a service is held; on Android 6.0 and
    			// later, without overlay permission nothing is started.
    			if (mSusService == null) {
    				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    					if (!Settings.canDrawOverlays(activity)) {
    						return;
    					}
    				}
    				Intent intent = new Intent(activity, SuspensionWindowService.class);
    				// Starting the service before binding keeps it running after unbind, which is
    				// why release also calls stopSelf.
    				activity.startService(intent);
    				activity.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    			}
    		} catch (Exception e) {
    			// Any failure leaves no service held, so the next show tries again.
    			this.mSusService = null;
    			Debug.e("ToolBarManagerImpl  requestFloatView", e);
    		}
    	}

    /**
     * 设置浮标可见
     */
    final void setUserCenterVisible(){
        if (mSusService!=null){
            mSusService.setFloatVisible(true);
        }
    }

    /**
     * 停止service
     */
    private void stopFloatView(Activity activity) {
        // Unbinds only when a service is held and the Activity is still reachable.
        if (mSusService != null && activity!=null) {
            activity.unbindService(mServiceConnection);
        }
    }
    /**
     * 设置浮标隐藏
     */
    final void setUserCenterGone(){
        if (mSusService != null) {
            mSusService.setFloatVisible(false);
        }
    }

    @Override
    public void show() {
        // getActivityContext may hand back the controller's context when the soft reference was
        // cleared.
        requestFloatView(getActivityContext());
        GalvolinController.getInstance().post2MainThread(new UserCenterVisibleTask(this));
    }

    @Override
    public void hide() {
        GalvolinController.getInstance().post2MainThread(new UserCenterGoneTask(this));
    }

    @Override
    public void release() {
        // With a null reference nothing is released and mSusService stays set; if only the
        // referenced Activity was collected, the service is stopped without unbinding.
        if (mSusService != null && this.activityRef != null) {
            stopFloatView(this.activityRef.get());
            mSusService.stopSelf();
            mSusService = null;
        }
    }

	public void updateBadgeView(int count){
		GalvolinController.getInstance().post2MainThread(new BadgeCountTask(this, count));
	}
}
