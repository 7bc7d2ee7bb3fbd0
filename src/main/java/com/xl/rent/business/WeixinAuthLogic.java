/*
 * Runs a third-party authorization through UmengUtil and then, depending on the mode kept in
 * mType, logs in, binds the account, or checks whether the authorized openid already has a phone.
 * The auth callback copies sex, nickname and openid into two builders. For login and bind it then
 * downloads the avatar and uploads it, and only after that calls selectType, which sends the login
 * or bind request. Every branch of the avatar steps, success or failure, ends in selectType. The
 * mode, phone and code are held in fields, so a second authorization started before the first
 * finishes overwrites them.
 */
package com.xl.rent.business;

import android.app.Activity;
import android.text.TextUtils;

import com.fennolin.common.proto.LoginWxUserInfo;
import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.BindWxReq;
import com.fennolin.renter.proto.BindWxResp;
import com.fennolin.renter.proto.CheckOpenidReq;
import com.fennolin.renter.proto.CheckOpenidResp;
import com.fennolin.renter.proto.WxUserInfo;
import com.xl.rent.App;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.net.INetCallback;
import com.xl.rent.net.Request;
import com.xl.rent.transfile.PictureUploadCallback;
import com.xl.rent.transfile.PicturesUploadTask;
import com.xl.rent.util.UmengUtil;
import com.xl.rent.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WeixinAuthLogic extends BaseLogic implements CmdConst {
    /**
     * Obtained through LogicManager, so callers get whatever instance LogicManager holds for this
     * class.
     */
    public static WeixinAuthLogic getInstance() {
        return (WeixinAuthLogic) LogicManager.getInstance(WeixinAuthLogic.class);
    }

    /**
     * Mode codes stored in mType by umengAuth and read by the auth callback and by selectType.
     */
    public int WEIXIN_LOGIN = 1;
    public int BIND_WEIXIN = 2;
    public int CHECK_BIND_PHONE = 3;

    public int mType;

    public String mPhone = null;
    public String mCode = null;

    /**
     * The two builders are filled in parallel, this one for the login request and the other for
     * the bind request. They persist across calls, so values from an earlier authorization stay
     * until overwritten.
     */
    private LoginWxUserInfo.Builder loginWxUserInfo = new LoginWxUserInfo.Builder();
    private WxUserInfo.Builder wxUserInfo = new WxUserInfo.Builder();

    private String head;

    /**
     * Uploads one local file; on success the first returned id becomes the icon in both builders.
     */
    public void uploadHeadImage(String localHeadurl) {
        ArrayList<String> imgList = new ArrayList<String>();
        imgList.add(localHeadurl);
        PicturesUploadTask uploadTask = new PicturesUploadTask(imgList, new PictureUploadCallback() {
            @Override
            public void onUploadSuccess(HashMap<String, String> succCases) {
                if (succCases != null && succCases.size() > 0) {
                    ArrayList<String> imageIds = new ArrayList<String>(succCases.values());
                    head = imageIds.get(0);
                    QLog.d(this, "头像: " + head);
                    loginWxUserInfo.WXIcon(head);
                    wxUserInfo.WXIcon(head);
                }
                selectType();
            }

            @Override
            public void onUploadFail(HashMap<String, String> succCases, ArrayList<String> failCases) {
                // A failed upload still goes on to send, leaving whatever icon the builders
                // already hold.
                selectType();
            }
        });
        uploadTask.start();
    }

    public void bindWeixin(Activity current) {
        umengAuth(current, BIND_WEIXIN);
    }

    /**
     * Phone and code are kept for selectType, which passes them to loginWithWeiXin as the account
     * and the code.
     */
    public void weixinLogin(Activity current, String phone, String code) {
        mPhone = phone;
        mCode = code;
        umengAuth(current, WEIXIN_LOGIN);
    }

    public void checkBindPhone(Activity current) {
        umengAuth(current, CHECK_BIND_PHONE);
    }

    /**
     * The mode is set first. If the package check fails, a toast is shown and nothing else
     * happens.
     */
    public void umengAuth(Activity current, int type) {
        mType = type;

        if (!new Util().checkApkExist(current, "com.tencent.mm")) {
            App.showToast("您还没有安装微信!");
        } else {
            UmengUtil umengUtil = new UmengUtil();
            umengUtil.initLogin(current);
            umengUtil.setAuthListener(new UmengUtil.OnAuthListener() {
                @Override
                public void authSuccess(Map<String, Object> info) {
                    // Sex defaults to 1 when the map has no sex key; a value that is not an
                    // integer string makes parseInt throw NumberFormatException.
                    int sex = 1;
                    String nickName = null;
                    String openid = null;
                    String headUrl = null;
                    StringBuilder sb = new StringBuilder();
                    Set<String> keys = info.keySet();
                    for (String key : keys) {
                        if ("sex".equals(key)) {
                            sex = Integer.parseInt(info.get(key).toString());
                        } else if ("nickname".equals(key)) {
                            nickName = info.get(key).toString();
                        } else if ("openid".equals(key)) {
                            openid = info.get(key).toString();
                        } else if ("headimgurl".equals(key)) {
                            headUrl = info.get(key).toString();
                        }
                    }
                    // The suffix is empty, so the values are unchanged, except that a missing
                    // nickname or openid becomes the string "null" through concatenation.
                    String text_suffix = "";
                    loginWxUserInfo
                            .WXSex(sex)
                            .WXNickName(nickName + text_suffix)
                            .WXOpenid(openid + text_suffix);

                    wxUserInfo
                            .WXSex(sex)
                            .WXNickName(nickName + text_suffix)
                            .WXOpenid(openid + text_suffix);

                    // The phone check needs only the openid, so it skips the avatar download and
                    // selectType.
                    if (mType == CHECK_BIND_PHONE) {
                        checkOpenId(openid + text_suffix);
                    } else {
                        // With no avatar URL, the request is sent at once without an icon.
                        if (TextUtils.isEmpty(headUrl)) {
                            selectType();
                        } else {
                            final Util util = new Util();
                            util.downloadOneImg(headUrl);
                            util.setSaveListener(new Util.SaveListener() {
                                @Override
                                public void saveSuccess() {
                                    // Reads the downloaded file from Util's save directory under a
                                    // fixed file name.
                                    uploadHeadImage(util.SAVE_ACATAR + "head_img.jpg");
                                }

                                @Override
                                public void saveFail() {
                                    selectType();

                                }
                            });
                        }
                    }
                }

                @Override
                public void authFail() {

                }
            });

            umengUtil.weixinAuth();

        }
    }

    /**
     * Sends nothing for CHECK_BIND_PHONE or any other mode. Login always uses source 1 and the
     * command account.login.
     */
    public void selectType() {
        if (mType == WEIXIN_LOGIN) {
            UserLogic.getInstance().loginWithWeiXin(mPhone, mCode, loginWxUserInfo.build(), 1, "account.login");
        } else if (mType == BIND_WEIXIN) {
            BindWxReq bindWxReq = new BindWxReq.Builder()
                    .wxUser(wxUserInfo.build())
                    .source(1)
                    .build();
            serverApi.sendCmd("account.bindWx", bindWxReq, new INetCallback() {
                @Override
                public void onResp(Request req, Packet resp) {
                    // Handles the response only when the request's own command matches.
                    String cmd = req.packet.cmd;
                    if ("account.bindWx".equals(cmd)) {
                        onBindWx(req, resp);
                    }

                }
            });
        }
    }

    public void checkOpenId(String openId) {
        CheckOpenidReq checkOpenidReq = new CheckOpenidReq.Builder().openid(openId).build();
        serverApi.sendCmd(0L, "account.checkOpenid", checkOpenidReq, null, new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                String cmd = req.packet.cmd;
                if ("account.checkOpenid".equals(cmd)) {
                    onCheckOpenId(req, resp);
                }
            }
        });

    }

    private void onBindWx(Request req, Packet resp) {
        if (resp.ret == 0) {
            BindWxResp result = serverApi.getResp(resp, BindWxResp.class);
            if (result != null) {
                QLog.d(this, "resp " + result);


            }
        }
        // Dispatched whether or not the response parsed; the success flag depends only on ret.
        UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0, resp.error, null);
    }

    private void onCheckOpenId(Request req, Packet resp) {
        // hasPhone stays false on failure or when the response does not parse, so observers use
        // the success flag to tell those cases apart from a real false.
        boolean hasPhone = false;
        if (resp.ret == 0) {
            CheckOpenidResp result = serverApi.getResp(resp, CheckOpenidResp.class);
            if (result != null) {
                hasPhone = result.hasPhone;
            }
        }
        UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0, resp.error, new Object[]{hasPhone});
    }


}
