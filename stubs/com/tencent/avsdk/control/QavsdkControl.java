// Stand-in for the Tencent AV SDK control of the AV demo (QavsdkControl): a device without
// audio/video. Starting the context logs the identifier into the in-memory IM stand-in; every
// step answers with the com.tencent.avsdk.ACTION_* broadcast the app listens for.
package com.tencent.avsdk.control;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.av.sdk.AVContext;

/**
 * Test helpers: simulateRecvInvite(peer, isVideo) makes peer call this device (the app opens
 * AvActivity from ACTION_RECV_INVITE); simulatePeerAnswer(accept) is the peer's answer to our
 * invite (ACTION_INVITE_ACCEPTED / ACTION_INVITE_REFUSED).
 */
public class QavsdkControl {
    private static final String ACTION = "com.tencent.avsdk.ACTION_";
    private static final int ERR_FAILED = 1;
    private static long roomSeq = 100000;

    private final Context context;
    private AVContext avContext;
    private String selfIdentifier = "";
    private String peerIdentifier = "";
    private long roomId = 0;
    private boolean inRoom = false;
    private boolean isVideo = false;
    private boolean enableCamera = false, frontCamera = true;
    private boolean inOnOffCamera = false, inSwitchCamera = false;
    private boolean remoteHasVideo = false, localHasVideo = false;
    private String selfId = "";
    private int rotation = 0;

    public QavsdkControl(Context context) {
        this.context = context;
    }

    private void broadcast(final Intent intent) {
        intent.setPackage(context.getPackageName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                context.sendBroadcast(intent);
            }
        });
    }

    private static Intent action(String name, int result) {
        return new Intent(ACTION + name).putExtra("av_error_result", result);
    }

    /** Logs identifier into IM (sig is not checked), then ACTION_START_CONTEXT_COMPLETE. */
    public void startContext(final String identifier, String userSig) {
        TIMManager.getInstance().login(identifier, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                avContext = null;
                broadcast(action("START_CONTEXT_COMPLETE", code));
            }

            @Override
            public void onSuccess() {
                selfIdentifier = identifier;
                avContext = new AVContext(context);
                broadcast(action("START_CONTEXT_COMPLETE", 0));
            }
        });
    }

    /** Logs out of IM, drops the context, then ACTION_CLOSE_CONTEXT_COMPLETE. */
    public void stopContext() {
        TIMManager.getInstance().logout();
        avContext = null;
        inRoom = false;
        broadcast(action("CLOSE_CONTEXT_COMPLETE", 0));
    }

    public AVContext getAVContext() {
        return avContext;
    }

    public String getSelfIdentifier() {
        return selfIdentifier;
    }

    public String getPeerIdentifier() {
        return peerIdentifier;
    }

    public long getRoomId() {
        return roomId;
    }

    /** Creates a room (ACTION_ROOM_CREATE_COMPLETE with roomId) and invites peer (ACTION_INVITE_COMPLETE). */
    public void invite(String peer, boolean video) {
        if (avContext == null) {
            broadcast(action("ROOM_CREATE_COMPLETE", ERR_FAILED));
            broadcast(action("INVITE_COMPLETE", ERR_FAILED));
            return;
        }
        peerIdentifier = peer;
        isVideo = video;
        roomId = ++roomSeq;
        inRoom = true;
        broadcast(action("ROOM_CREATE_COMPLETE", 0).putExtra("roomId", roomId));
        broadcast(action("INVITE_COMPLETE", 0).putExtra("identifier", peer));
    }

    /** Test helper: peer invites this device (room created by the peer). */
    public void simulateRecvInvite(String peer, boolean video) {
        peerIdentifier = peer;
        isVideo = video;
        roomId = ++roomSeq;
        broadcast(action("RECV_INVITE", 0).putExtra("identifier", peer).putExtra("isVideo", video));
    }

    /** Test helper: the invited peer accepts or refuses our invite. */
    public void simulatePeerAnswer(boolean accept) {
        broadcast(new Intent(ACTION + (accept ? "INVITE_ACCEPTED" : "INVITE_REFUSED"))
                .putExtra("identifier", peerIdentifier));
    }

    /** Accepts the received invite: ACTION_ACCEPT_COMPLETE with identifier, selfidentifier, roomId. */
    public void accept() {
        broadcast(action("ACCEPT_COMPLETE", avContext != null ? 0 : ERR_FAILED).putExtra("identifier", peerIdentifier)
                .putExtra("selfidentifier", selfIdentifier).putExtra("roomId", roomId));
    }

    public void refuse() {
        broadcast(action("REFUSE_COMPLETE", 0).putExtra("identifier", peerIdentifier));
    }

    /** Joins the peer's room: ACTION_ROOM_JOIN_COMPLETE. */
    public void enterRoom(long room, String peer, boolean video) {
        boolean ok = avContext != null && room > 0;
        if (ok) {
            roomId = room;
            peerIdentifier = peer;
            isVideo = video;
            inRoom = true;
        }
        broadcast(action("ROOM_JOIN_COMPLETE", ok ? 0 : ERR_FAILED));
    }

    /** @return 0 and ACTION_CLOSE_ROOM_COMPLETE when in a room, else 1 */
    public int exitRoom() {
        if (!inRoom) return ERR_FAILED;
        inRoom = false;
        enableCamera = false;
        broadcast(action("CLOSE_ROOM_COMPLETE", 0));
        return 0;
    }

    /** The call view is shown: the (simulated) camera preview surface is ready for video calls. */
    public void onCreate(Application app, View contentView) {
        if (isVideo) broadcast(new Intent(ACTION + "SURFACE_CREATED"));
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public boolean isVideo() {
        return isVideo;
    }

    public boolean getIsVideo() {
        return isVideo;
    }

    public void setSelfId(String id) {
        selfId = id;
    }

    public void setRemoteHasVideo(boolean has, String identifier) {
        remoteHasVideo = has;
    }

    public void setLocalHasVideo(boolean has, String identifier) {
        localHasVideo = has;
    }

    public boolean getIsEnableCamera() {
        return enableCamera;
    }

    /** Starts switching the camera on/off: 0, then ACTION_ENABLE_CAMERA_COMPLETE with isEnable. */
    public int toggleEnableCamera() {
        if (!inRoom || inOnOffCamera) return ERR_FAILED;
        inOnOffCamera = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                enableCamera = !enableCamera;
                inOnOffCamera = false;
                broadcast(action("ENABLE_CAMERA_COMPLETE", 0).putExtra("isEnable", enableCamera));
            }
        });
        return 0;
    }

    public void setIsInOnOffCamera(boolean b) {
        inOnOffCamera = b;
    }

    public boolean getIsInOnOffCamera() {
        return inOnOffCamera;
    }

    public boolean getIsFrontCamera() {
        return frontCamera;
    }

    /** Starts switching front/back camera (camera must be on): 0, then ACTION_SWITCH_CAMERA_COMPLETE. */
    public int toggleSwitchCamera() {
        if (!enableCamera || inSwitchCamera) return ERR_FAILED;
        inSwitchCamera = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                frontCamera = !frontCamera;
                inSwitchCamera = false;
                broadcast(action("SWITCH_CAMERA_COMPLETE", 0).putExtra("isFront", frontCamera));
            }
        });
        return 0;
    }

    public void setIsInSwitchCamera(boolean b) {
        inSwitchCamera = b;
    }

    public boolean getIsInSwitchCamera() {
        return inSwitchCamera;
    }

    /** True while audio goes to the earpiece (output mode 0), so a tap switches to the speaker. */
    public boolean getHandfreeChecked() {
        return avContext != null && avContext.getAudioCtrl().getAudioOutputMode() == 0;
    }

    public void setRotation(int degrees) {
        rotation = degrees;
    }
}
