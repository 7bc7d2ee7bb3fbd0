// Stand-in for the Tencent TLS SDK's report logger.
package tencent.tls.report;

import android.util.Log;

public class QLog {
    public static void e(Throwable t) {
        Log.e("tls", "exception", t);
    }
}
