// Stand-in for the Tencent AV SDK (a device without audio/video): audio control state only.
package com.tencent.av.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/** Output mode 0 = headset/earpiece, 1 = speaker; a change is broadcast as ACTION_OUTPUT_MODE_CHANGE. */
public class AVAudioCtrl {
    private final Context context;
    private int outputMode = 0;
    private boolean micEnabled = true;

    AVAudioCtrl(Context context) {
        this.context = context;
    }

    public boolean startTRAEService() {
        return true;
    }

    public boolean setAudioOutputMode(int mode) {
        outputMode = mode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                context.sendBroadcast(new Intent("com.tencent.avsdk.ACTION_OUTPUT_MODE_CHANGE")
                        .setPackage(context.getPackageName()));
            }
        });
        return true;
    }

    public int getAudioOutputMode() {
        return outputMode;
    }

    /**
     * Only stores the flag and reports success; unlike the real SDK, no microphone is opened or
     * muted.
     */
    public boolean enableMic(boolean enable) {
        micEnabled = enable;
        return true;
    }
}
