/*
 * Handles the app's keep-alive alarm and screen-on broadcasts by sending one heartbeat through
 * KeepAliveLogic and re-arming the alarm, so heartbeats continue as a chain of alarms.
 */
package com.xl.rent.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.xl.rent.App;
import com.xl.rent.business.KeepAliveLogic;

/**
 * Keep-alive alarm and screen-on: sends one heartbeat and arms the next alarm.
 */
public class KeepAliveReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if ("com.xl.fuse.KEEP_ALIVE".equals(action) || Intent.ACTION_SCREEN_ON.equals(action)) {
            KeepAliveLogic.getInstance().doHB();
            // The next alarm is set hbTime after now on the elapsedRealtime clock.
            App.addAlarm(SystemClock.elapsedRealtime() + App.hbTime);
        }
    }
}
