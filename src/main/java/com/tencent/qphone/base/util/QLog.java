/*
 * Static logging facade that passes every call on to QLogImpl. The three-argument e, w, i and d
 * calls first mirror the tag and message to IMCore, but only when IMMsfCoreProxy reports mode 1
 * and is initialised. The overloads that take a Throwable skip that mirror. getStackTraceString is
 * the one method that formats through Android's Log instead.
 */
package com.tencent.qphone.base.util;

import android.content.Context;
import android.util.Log;

import com.tencent.TIMLogListener;
import com.tencent.imcore.IMCore;
import com.tencent.imsdk.IMMsfCoreProxy;
import com.tencent.mobileqq.msf.sdk.QLogImpl;

public class QLog
{
  public static final int CLR = 2;
  public static final int DEV = 4;
  public static final String ERR_KEY = "imsdk_error|";
  public static final int LOG_ITEM_MAX_CACHE_SIZE = 50;
  public static final int USR = 1;
  public static String sBuildNumber = "";

  public static void init(Context context) {
    QLogImpl.init(context);
  }

  public static void setSdkLogListener(TIMLogListener listener) {
    QLogImpl.setSdkLogListener(listener);
  }

  public static boolean isColorLevel() {
    return QLogImpl.isColorUser();
  }

  public static boolean isDevelopLevel() {
    return QLogImpl.isDEVELOPER();
  }

  public static void p(String tag, String msg) {
    QLogImpl.p(tag, msg);
  }

  /**
   * Only formats the throwable into text and logs nothing itself.
   */
  public static String getStackTraceString(Throwable throwable)
  {
    return Log.getStackTraceString(throwable);
  }

  /**
   * The gate is re-checked on every call, so the mirror starts once the proxy is initialised in
   * mode 1. QLogImpl is still called afterwards with a null throwable whether or not the gate
   * passes.
   */
  public static void e(String tag, int level, String msg) {
    if ((IMMsfCoreProxy.get().getMode() == 1) && (IMMsfCoreProxy.get().inited)) {
      IMCore.get().lOGGERLOG(3, "", 0, "", tag, msg);
    }
    QLogImpl.e(tag, level, msg, null);
  }

  /**
   * Reaches QLogImpl only, so errors logged with a throwable never reach IMCore.
   */
  public static void e(String tag, int level, String msg, Throwable throwable) {
    QLogImpl.e(tag, level, msg, throwable);
  }

  public static void w(String tag, int level, String msg) {
    // Same gate as e, passing 4 as the first IMCore argument.
    if ((IMMsfCoreProxy.get().getMode() == 1) && (IMMsfCoreProxy.get().inited)) {
      IMCore.get().lOGGERLOG(4, "", 0, "", tag, msg);
    }
    QLogImpl.w(tag, level, msg, null);
  }

  public static void w(String tag, int level, String msg, Throwable throwable) {
    QLogImpl.w(tag, level, msg, throwable);
  }

  public static void i(String tag, int level, String msg)
  {
    // Same gate, passing 6.
    if ((IMMsfCoreProxy.get().getMode() == 1) && (IMMsfCoreProxy.get().inited)) {
      IMCore.get().lOGGERLOG(6, "", 0, "", tag, msg);
    }
    QLogImpl.i(tag, level, msg, null);
  }

  public static void i(String tag, int level, String msg, Throwable throwable) {
    QLogImpl.i(tag, level, msg, throwable);
  }

  public static void d(String tag, int level, String msg) {
    // Same gate, passing 7.
    if ((IMMsfCoreProxy.get().getMode() == 1) && (IMMsfCoreProxy.get().inited)) {
      IMCore.get().lOGGERLOG(7, "", 0, "", tag, msg);
    }
    QLogImpl.d(tag, level, msg, null);
  }

  public static void d(String tag, int level, String msg, Throwable throwable) {
    // Like the other throwable overloads, this bypasses IMCore.
    QLogImpl.d(tag, level, msg, throwable);
  }
}
