/*
 * A started service with no binding: onBind returns null, so binding yields no interface.
 */
package com.galvolin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the controller only when SdkConfig.serviceEnabled is set; it does nothing else.
 */
public class GalvolinService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
