/*
 * Holds one process-wide instance wrapping the Application and answers foreground checks by asking
 * it.
 */
package com.xl.im.utils;

import android.app.Application;

import com.xl.rent.App;

/**
 * Whether the app is in the foreground, for the IM notifications; answered by App.isForeground().
 */
public class Foreground {
    private static Foreground sInstance;

    private final Application mApp;

    private Foreground(Application app) {
        mApp = app;
    }

    public static synchronized Foreground init(Application app) {
        if (sInstance == null) {
            sInstance = new Foreground(app);
        }
        return sInstance;
    }

    public static Foreground get() {
        if (sInstance == null) {
            // Falls back to App.getApp() when init was never called.
            return init(App.getApp());
        }
        return sInstance;
    }

    public boolean isForeground() {
        // An Application that is not an App is reported as not in the foreground.
        return mApp instanceof App && ((App) mApp).isForeground();
    }
}
