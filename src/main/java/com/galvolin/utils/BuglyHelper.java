/*
 * Reaches the Bugly crash-report and log classes by reflection so the app runs with or without
 * them. init, driven by PackConfig.buglyConfig, looks up the Method handles once into static
 * fields; every other method checks its handle and invokes it, so calls made before init, or with
 * Bugly off or absent, do nothing. Any reflection failure is logged as a warning and never thrown
 * to the caller.
 */
package com.galvolin.utils;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class BuglyHelper
  implements NotProguard
{
  /**
   * Handles below stay null until init resolves them; a null handle means that call is skipped.
   */
  static Class<?> BuglyLog;
  static Class<?> CrashReport;
  static Method debugMethod;
  static Method errorMethod;
  static Method infoMethod;
  static Method postCatchedException;
  static Method putUserData;
  static Method setUserId;
  static Method setUserSceneTag;
  static Method warnMethod;
  
  public static void init(Context context)
  {
    try
    {
      // Level 2 also starts crash reporting and is the only level that resolves setUserId, so at
      // level 1 setUserId stays a no-op.
      if (PackConfig.buglyConfig == 2)
      {
        CrashReport = Class.forName("com.tencent.bugly.crashreport.CrashReport");
        CrashReport.getDeclaredMethod("initCrashReport", new Class[] { Context.class }).invoke(CrashReport, new Object[] { context });
        setUserId = CrashReport.getDeclaredMethod("setUserId", new Class[] { String.class });
        
        Log.e("GaveGameSDK", "GaveGameSDK init Bugly");
      }
      // Any level of 1 or more resolves the log and report handles; 0, the value when
      // PackConfig.init has not run, leaves them all null.
      if (PackConfig.buglyConfig >= 1)
      {
        BuglyLog = Class.forName("com.tencent.bugly.crashreport.BuglyLog");
        CrashReport = Class.forName("com.tencent.bugly.crashreport.CrashReport");
        // If a lookup throws partway, handles set before it keep working and the rest stay null.
        debugMethod = BuglyLog.getDeclaredMethod("d", new Class[] { String.class, String.class });
        errorMethod = BuglyLog.getDeclaredMethod("e", new Class[] { String.class, String.class });
        warnMethod = BuglyLog.getDeclaredMethod("w", new Class[] { String.class, String.class });
        infoMethod = BuglyLog.getDeclaredMethod("i", new Class[] { String.class, String.class });
        postCatchedException = CrashReport.getDeclaredMethod("postCatchedException", new Class[] { Throwable.class });
        putUserData = CrashReport.getDeclaredMethod("putUserData", new Class[] { Context.class, String.class, String.class });
        setUserSceneTag = CrashReport.getDeclaredMethod("setUserSceneTag", new Class[] { Context.class, Integer.TYPE });
        
        Log.e("GaveGameSDK", "GaveGameSDK open Bugly Log");
      }
      else
      {
        Log.e("GaveGameSDK", "GaveGameSDK close Bugly Log");
      }
    }
    catch (Exception e)
    {
      // A missing class or method ends up here, so the host app keeps running without Bugly.
      Log.w(BuglyHelper.class.getName(), e.toString());
    }
  }
  
  public static void putUserData(Context context, String key, String value)
  {
    try
    {
      if (putUserData != null) {
        putUserData.invoke(CrashReport, new Object[] { context, key, value });
      }
    }
    catch (Exception e)
    {
      Log.w(BuglyHelper.class.getName(), e.toString());
    }
  }
  
  public static void setUserSceneTag(Context context, int sceneTag)
  {
    try
    {
      if (setUserSceneTag != null) {
        // The int is boxed because Method.invoke takes Object arguments.
        setUserSceneTag.invoke(CrashReport, new Object[] { context, Integer.valueOf(sceneTag) });
      }
    }
    catch (Exception e)
    {
      Log.w(BuglyHelper.class.getName(), e.toString());
    }
  }
  
  public static void setUserId(String userId)
  {
    try
    {
      // Before init, or at a level below 2, this returns without recording the id.
      if (setUserId != null) {
        setUserId.invoke(CrashReport, new Object[] { userId });
      }
    }
    catch (Exception e)
    {
      Log.w(BuglyHelper.class.getName(), e.toString());
    }
  }
  
  public static void postCatchedException(Throwable e)
  {
    try
    {
      if (postCatchedException != null) {
        postCatchedException.invoke(CrashReport, new Object[] { e });
      }
    }
    catch (Exception e2)
    {
      Log.w(BuglyHelper.class.getName(), e2.toString());
    }
  }
  
  public static void e(String tag, String msg)
  {
    try
    {
      if (errorMethod != null) {
        // The log wrappers only forward to Bugly; nothing reaches Android's log unless the call
        // itself fails.
        errorMethod.invoke(BuglyLog, new Object[] { tag, msg });
      }
    }
    catch (Exception e)
    {
      Log.w(BuglyHelper.class.getName(), e.toString());
    }
  }
  
  public static void w(String tag, String msg)
  {
    try
    {
      if (warnMethod != null) {
        warnMethod.invoke(BuglyLog, new Object[] { tag, msg });
      }
    }
    catch (Exception e)
    {
      Log.w(BuglyHelper.class.getName(), e.toString());
    }
  }
  
  public static void d(String tag, String msg)
  {
    try
    {
      if (debugMethod != null) {
        debugMethod.invoke(BuglyLog, new Object[] { tag, msg });
      }
    }
    catch (Exception e)
    {
      Log.w(BuglyHelper.class.getName(), e.toString());
    }
  }
  
  public static void i(String tag, String msg)
  {
    try
    {
      if (infoMethod != null) {
        infoMethod.invoke(BuglyLog, new Object[] { tag, msg });
      }
    }
    catch (Exception e)
    {
      Log.w(BuglyHelper.class.getName(), e.toString());
    }
  }
}
