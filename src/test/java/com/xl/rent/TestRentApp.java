package com.xl.rent;

import rentserver.RentServer;

/**
 * The test host's Application: the app as the manifest names it (RentApp), started with the
 * replacement server running on a loopback port and the app's own setting (SharedPreferences
 * "global": param_net_ip / param_net_port, read by NetEngine) pointing at it.
 */
public class TestRentApp extends RentApp {
    public static RentServer server;

    @Override
    public void onCreate() {
        if (server == null) {
            try {
                server = RentServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        getSp().edit().putString("param_net_ip", "127.0.0.1").putInt("param_net_port", server.getPort()).commit();
        super.onCreate();
    }
}
