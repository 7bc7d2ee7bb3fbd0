package com.xl.rent.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.xl.rent.App;
import com.xl.rent.log.QLog;
import com.xl.rent.view.SharePopupWindow;

import java.util.Map;

/**
 * Umeng social wrapper: WeChat sign-in (OAuth, then the WeChat user info handed to the
 * OnAuthListener) and the share panel. The share content is kept for the process, because screens
 * set it (initShare) and open the panel (openShare) through different instances.
 */
public class UmengUtil {
    private static final String DESCRIPTOR_LOGIN = "com.umeng.login";
    private static final String DESCRIPTOR_SHARE = "com.umeng.share";

    private static UMSocialService sShareController;

    private UMSocialService mLoginController;
    private Activity mActivity;
    private OnAuthListener mAuthListener;

    public interface OnAuthListener {
        /** The WeChat user info: openid, nickname, sex, headimgurl ... */
        void authSuccess(Map<String, Object> info);

        void authFail();
    }

    public void setAuthListener(OnAuthListener listener) {
        mAuthListener = listener;
    }

    public void initLogin(Activity activity) {
        mActivity = activity;
        mLoginController = UMServiceFactory.getUMSocialService(DESCRIPTOR_LOGIN);
    }

    /** OAuth with WeChat, then the user info; the listener hears the outcome. */
    public void weixinAuth() {
        if (mLoginController == null) {
            authFail();
            return;
        }
        final Context context = mActivity;
        mLoginController.doOauthVerify(context, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                if (value == null || TextUtils.isEmpty(value.getString("uid"))) {
                    authFail();
                    return;
                }
                mLoginController.getPlatformInfo(context, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        if (status == StatusCode.ST_CODE_SUCCESSED && info != null) {
                            if (mAuthListener != null) {
                                mAuthListener.authSuccess(info);
                            }
                        } else {
                            QLog.d("UmengUtil", "getPlatformInfo failed: " + status);
                            authFail();
                        }
                    }
                });
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                QLog.d("UmengUtil", "weixin oauth error: " + e);
                authFail();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                authFail();
            }
        });
    }

    private void authFail() {
        if (mAuthListener != null) {
            mAuthListener.authFail();
        }
    }

    /** Drops the WeChat authorisation, so the next sign-in asks again. */
    public void weixinLogout() {
        if (mLoginController == null) {
            return;
        }
        Context context = mActivity != null ? mActivity : App.getApp();
        mLoginController.deleteOauth(context, SHARE_MEDIA.WEIXIN, new SocializeListeners.SocializeClientListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, SocializeEntity entity) {
                QLog.d("UmengUtil", "weixin deleteOauth: " + status);
            }
        });
    }

    /**
     * Sets what the share panel shares: the text, the link (url), an image (may be null) and a title.
     */
    public void initShare(Activity activity, String content, String url, UMImage image, String title) {
        UMSocialService controller = UMServiceFactory.getUMSocialService(DESCRIPTOR_SHARE);
        controller.setShareContent(content);
        UMImage media = image;
        if (media == null && !TextUtils.isEmpty(url)) {
            media = new UMImage(activity, (String) null);
        }
        if (media != null) {
            media.setTitle(title);
            media.setTargetUrl(url);
            controller.setShareMedia(media);
        }
        sShareController = controller;
    }

    /** Opens the share panel with the content of the last initShare. */
    public void openShare(Activity activity) {
        if (sShareController == null) {
            sShareController = UMServiceFactory.getUMSocialService(DESCRIPTOR_SHARE);
        }
        new SharePopupWindow().showSelect(activity, sShareController);
    }
}
