/*
 * Loads build-time switches for the SDK from the application's manifest meta-data into static
 * fields that other classes read, such as BuglyHelper reading buglyConfig. init must run before
 * those readers, since until then every switch is 0.
 */
package com.galvolin.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class PackConfig implements NotProguard 
{ 
    /**
     * Each switch stays 0 until init, and a key missing from the meta-data also reads as 0 through
     * Bundle.getInt.
     */
    public static int buglyConfig = 0; 
    public static int xingeConfig = 0; 
    public static int SCENE_TAG_SDK_INIT = 0;
    public static int SCENE_TAG_SDK_LOGIN = 0;
    public static int SCENE_TAG_SDK_PAYMENT = 0;
    public static int SCENE_TAG_SDK_USERCENTER = 0;
    public static int SCENE_TAG_SDK_EXIT = 0;
    public static int SCENE_TAG_SDK_GAME = 0;
    
    public static final int buildSerial = 3;
    public static final String buildVersionName = "2.4.1";
    public static final int buildVersion = 0;
    public static final String sdkVersion = "2.4.1.6";
    
    public static void init(Application app) {
        try {
            ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Keys are read exactly as spelled here and must match the manifest entries.
            buglyConfig = appInfo.metaData.getInt("GG_BUGLY_CONGIF");      
            xingeConfig = appInfo.metaData.getInt("GG_XINGGE_CONGIF") ;
            SCENE_TAG_SDK_INIT = appInfo.metaData.getInt("GG_SCENE_TAG_SDK_INIT");
            SCENE_TAG_SDK_LOGIN = appInfo.metaData.getInt("GG_SCENE_TAG_SDK_LOGIN");
            SCENE_TAG_SDK_PAYMENT = appInfo.metaData.getInt("GG_SCENE_TAG_SDK_PAYMENT");
            SCENE_TAG_SDK_USERCENTER = appInfo.metaData.getInt("GG_SCENE_TAG_SDK_USERCENTER");
            SCENE_TAG_SDK_EXIT = appInfo.metaData.getInt("GG_SCENE_TAG_SDK_EXIT");
            SCENE_TAG_SDK_GAME = appInfo.metaData.getInt("GG_SCENE_TAG_SDK_GAME");
           
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PackConfig","Package Name Not Found Exception");
        }
    }
}
