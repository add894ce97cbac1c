/*
 * Static gate around android.util.Log. Each method logs only when debugFlag is 0 and minLevel is
 * at or below the method's level: 1 for debug, 2 for info, 3 for warn and 4 for error. debugFlag
 * starts at 1, so nothing is logged until init has set it to 0. All methods are synchronized on
 * the class.
 */
package com.draratro.songpal.frame.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class FrameLogger {
  public static int debugFlag = 1;
  public static int minLevel = 0;
  private static boolean appToAcc = true;

    /**
     * appToAcc is only read in this class, so this method and getOppositeDirection return APP->ACC
     * and APP<-ACC respectively.
     */
    public static synchronized String getDirection()
  {
    return appToAcc ? "APP->ACC" : "APP<-ACC";
  }

    public static synchronized void init(Context context)
  {
    try {
      debugFlag = 1;
      minLevel = 0;
      // Logging is enabled only for debuggable builds.
      if ((context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).flags
          & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE)
      {
        debugFlag = 0;
      }
    } catch (PackageManager.NameNotFoundException e) {
    }
  }

    public static synchronized void debug(String msg)
  {
    if ((debugFlag == 0) && (minLevel <= 1)) {
      Log.d(getCallerFileName(), msg);
    }
  }

    public static synchronized void debugWithTag(String tag, String msg)
  {
    if ((debugFlag == 0) && (minLevel <= 1)) {
      Log.d(tag, msg);
    }
  }

    public static synchronized void logError(Throwable e)
  {
    if ((debugFlag == 0) && (minLevel <= 4))
      Log.e(getCallerFileName(), "", e);
  }

    public static synchronized String getOppositeDirection()
  {
    return appToAcc ? "APP<-ACC" : "APP->ACC";
  }

    public static synchronized void warn(String msg)
  {
    if ((debugFlag == 0) && (minLevel <= 3))
      Log.w(getCallerFileName(), msg);
  }

    public static synchronized void infoWithTag(String tag, String msg)
  {
    if ((debugFlag == 0) && (minLevel <= 2)) {
      Log.i(tag, msg);
    }
  }

    /**
     * Takes a fixed stack depth, so it must be called directly from one of the logging methods; an
     * extra wrapper in between would report the wrong file.
     */
    private static synchronized String getCallerFileName()
  {
    return Thread.currentThread().getStackTrace()[4].getFileName();
  }

    public static synchronized void error(String msg)
  {
    if ((debugFlag == 0) && (minLevel <= 4))
      Log.e(getCallerFileName(), msg);
  }

    public static synchronized void warnWithTag(String tag, String msg)
  {
    if ((debugFlag == 0) && (minLevel <= 3))
      Log.w(tag, msg);
  }
}
