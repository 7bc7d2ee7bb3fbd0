package com.xl.rent;

import com.xl.rent.util.XLConfigObj;

import rentserver.RentServer;

/**
 * The test host's Application: the app as the manifest names it (RentApp), started with the
 * replacement server running on a loopback port and the app's own settings (SharedPreferences
 * "global": param_net_ip / param_net_port, read by NetEngine; param_config_url, read by XLConfigObj)
 * pointing at it. Each test is a new process: the server's config is its default again.
 */
public class TestRentApp extends RentApp {
    public static RentServer server;

    @Override
    public void onCreate() {
        // Static, so the server is started once per JVM on a free port (0) and reused by later
        // application starts.
        if (server == null) {
            try {
                server = RentServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Reset on every application start so a config change made by one test does not reach the
        // next.
        server.setConfig(RentServer.DEFAULT_CONFIG);
        newProcess();
        // Written before super.onCreate so the app's first reads already point at the loopback
        // server.
        getSp().edit().putString("param_net_ip", "127.0.0.1").putInt("param_net_port", server.getPort())
                .putString("param_config_url", server.configUrl()).commit();
        super.onCreate();
    }

    /** XLConfigObj reads and fetches its config once per process: forgets it, as a new process starts without it. */
    public static void newProcess() {
        try {
            java.lang.reflect.Field instance = XLConfigObj.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            // Clears the static singleton; the next access builds it again and refetches.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
