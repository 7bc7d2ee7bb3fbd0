// Stand-in for the Tencent AV SDK (a device without audio/video): the started AV context.
package com.tencent.av.sdk;

import android.content.Context;

/** Exists while QavsdkControl's context is started; owns the audio control. */
public class AVContext {
    private final AVAudioCtrl audioCtrl;

    public AVContext(Context context) {
        audioCtrl = new AVAudioCtrl(context);
    }

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }
}
