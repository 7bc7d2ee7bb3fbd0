package com.xl.rent;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.xl.rent.net.NetworkManager;

/**
 * Background service that keeps the process, and with it the server connection, alive.
 */
public class CoreService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Getting the singleton is enough to create the network manager if it does not exist yet.
        NetworkManager.getInstance();
        // START_STICKY asks the system to restart the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
