/*
 * Links the floating-window service to the toolbar manager. On connect it stores the service in
 * the manager's shared mSusService field and shows the floating view. On disconnect it hides that
 * view again.
 */
package com.galvolin.engine.manager.impl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galvolin.service.SuspensionWindowService;
import com.galvolin.utils.Debug;

		class SuspensionServiceConnection implements ServiceConnection {

			 final ToolBarManagerImpl manager;
			 
			 SuspensionServiceConnection(ToolBarManagerImpl manager){
				 this.manager = manager;
			 }
			 
            
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A binder of another type makes the cast throw. The exception is only logged, and
                // the float is not shown.
                try {
                    manager.mSusService =
                           ((SuspensionWindowService.ServiceBinder)service).getService();
                    manager.mSusService.setFloatVisible(true);


                } catch (Exception e) {
                	Debug.w(e);
                    Debug.w("ToolBarManagerImpl", "onServiceConnected Exception");
                    
                }
            }

            @Override
            
            public void onServiceDisconnected(ComponentName name) {
                
                manager.mSusService.setFloatVisible(false);
            }
        }
