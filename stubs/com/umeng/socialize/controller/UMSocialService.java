// Stand-in for the Umeng social SDK service (WeChat sign-in and share). Nobody is signed in: OAuth is
// cancelled and user info answers "no oauth", unless a test set an identity with setTestIdentity.
// Share opens nothing and reports cancelled. Every callback is delivered on the main Looper.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
    /** Test hook: the WeChat user info (openid, nickname, sex, headimgurl ...) of the signed-in person, or null. */
    private static Map<String, Object> sIdentity;

    public static void setTestIdentity(Map<String, Object> info) {
        sIdentity = info;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private String shareContent;
    private UMediaObject shareMedia;

    UMSocialService() {
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(UMediaObject media) {
        shareMedia = media;
    }

    public void postShare(Context context, final SHARE_MEDIA platform,
                          final SocializeListeners.SnsPostListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(platform, StatusCode.ST_CODE_ERROR_CANCEL, new SocializeEntity());
            }
        });
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform,
                              final SocializeListeners.UMAuthListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                Map<String, Object> identity = sIdentity;
                if (identity == null) {
                    listener.onCancel(platform);
                    return;
                }
                Bundle value = new Bundle();
                Object openid = identity.get("openid");
                value.putString("uid", openid == null ? null : openid.toString());
                value.putString("openid", openid == null ? null : openid.toString());
                listener.onComplete(value, platform);
            }
        });
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform,
                                final SocializeListeners.UMDataListener listener) {
        // The platform argument is ignored, so every platform gets the same test identity map; the
        // Umeng SDK fetches the user info from the platform that is passed in.
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                Map<String, Object> identity = sIdentity;
                if (identity == null) {
                    listener.onComplete(StatusCode.ST_CODE_SDK_NO_OAUTH, null);
                } else {
                    listener.onComplete(StatusCode.ST_CODE_SUCCESSED, new HashMap<String, Object>(identity));
                }
            }
        });
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform,
                            final SocializeListeners.SocializeClientListener listener) {
        // This reports success but leaves sIdentity set, so a later doOauthVerify still completes
        // with the same openid; the Umeng SDK's deleteOauth removes the stored authorization for
        // that platform.
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(StatusCode.ST_CODE_SUCCESSED, new SocializeEntity());
            }
        });
    }
}
