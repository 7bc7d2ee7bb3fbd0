// Stand-in for the Tencent IM SDK's IMMsfCoreProxy: mode 0, never inited (no native core).
package com.tencent.imsdk;

public class IMMsfCoreProxy {
    private static final IMMsfCoreProxy instance = new IMMsfCoreProxy();
    public boolean inited = false;

    public static IMMsfCoreProxy get() {
        return instance;
    }

    public int getMode() {
        return 0;
    }
}
