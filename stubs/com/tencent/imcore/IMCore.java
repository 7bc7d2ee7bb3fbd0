// Stand-in for the Tencent IM SDK's native core logger (IMCore): writes to logcat.
package com.tencent.imcore;

import android.util.Log;

public class IMCore {
    private static final IMCore instance = new IMCore();

    public static IMCore get() {
        return instance;
    }

    /** level: 3 error, 4 warn, 6 info, 7 debug; file, line and function are unused. */
    public void lOGGERLOG(int level, String file, int line, String func, String tag, String msg) {
        Log.println(level == 3 ? Log.ERROR : level == 4 ? Log.WARN : level == 6 ? Log.INFO : Log.DEBUG, tag, msg);
    }
}
