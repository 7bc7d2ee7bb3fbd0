// Stand-in for the Tencent IM SDK's internal log implementation (QLogImpl): writes to logcat.
package com.tencent.mobileqq.msf.sdk;

import android.content.Context;
import android.util.Log;

import com.tencent.TIMLogListener;

public class QLogImpl {
    private static TIMLogListener sdkLogListener;

    public static void init(Context context) {
    }

    public static void setSdkLogListener(TIMLogListener listener) {
        sdkLogListener = listener;
    }

    public static boolean isColorUser() {
        return true;
    }

    public static boolean isDEVELOPER() {
        return false;
    }

    public static void p(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, int level, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void w(String tag, int level, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void i(String tag, int level, String msg, Throwable t) {
        Log.i(tag, msg, t);
    }

    public static void d(String tag, int level, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }
}
