// Replacement for the app's backend server (not available): users, SMS codes (the server stands in
// for the SMS gateway), login by phone+code or WeChat openid, session keys, tokens, profile edits.
package rentserver;

import com.fennolin.common.proto.ActionType;
import com.fennolin.common.proto.LoginReq;
import com.fennolin.common.proto.LoginResp;
import com.fennolin.common.proto.LoginWxUserInfo;
import com.fennolin.common.proto.SendMsgCodeReq;
import com.fennolin.common.proto.SendMsgCodeResp;
import com.fennolin.renter.proto.AccountDataResp;
import com.fennolin.renter.proto.BindWxReq;
import com.fennolin.renter.proto.BindWxResp;
import com.fennolin.renter.proto.CheckOpenidReq;
import com.fennolin.renter.proto.CheckOpenidResp;
import com.fennolin.renter.proto.PersonalUser;
import com.fennolin.renter.proto.RentSimpleUserInfo;
import com.fennolin.renter.proto.RequestTokenReq;
import com.fennolin.renter.proto.Token;
import com.fennolin.renter.proto.UnBindWxReq;
import com.fennolin.renter.proto.UnBindWxResp;
import com.fennolin.renter.proto.UpdateAccountDataReq;
import com.fennolin.renter.proto.UpdateAccountDataResp;
import com.fennolin.renter.proto.UpdateIcomReq;
import com.fennolin.renter.proto.UpdateIcomResp;
import com.fennolin.renter.proto.UpdateNickNameReq;
import com.fennolin.renter.proto.UpdateNickNameResp;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.ByteString;

import static rentserver.RentServer.ERR_CODE;
import static rentserver.RentServer.ERR_DENIED;
import static rentserver.RentServer.ERR_NOT_FOUND;
import static rentserver.RentServer.ERR_PARAM;
import static rentserver.RentServer.check;

class Accounts {
    private final RentServer s;
    private final SecureRandom random = new SecureRandom();
    final Map<Long, PersonalUser.Builder> users = new LinkedHashMap<Long, PersonalUser.Builder>();
    final Map<Long, byte[][]> sessions = new HashMap<Long, byte[][]>();
    private final Map<Long, String> tokens = new HashMap<Long, String>();
    private final Map<String, String> codes = new HashMap<String, String>(); // phone|action -> code
    final Map<String, String> lastCode = new HashMap<String, String>();
    private long nextUin = 10001;

    Accounts(RentServer s) {
        this.s = s;
    }

    void register() {
        s.on("account.sendMsg", true, c -> sendMsg(c.req(SendMsgCodeReq.class)));
        s.on("account.login", true, c -> login(c.req(LoginReq.class), c.packet.imei));
        s.on("account.checkOpenid", true, c -> {
            PersonalUser.Builder u = byOpenid(c.req(CheckOpenidReq.class).openid);
            return new CheckOpenidResp.Builder().hasPhone(u != null && !empty(u.phone)).build();
        });
        s.on("account.getToken", false, c -> {
            Long uid = c.req(RequestTokenReq.class).uid;
            check(uid == null || uid == c.uin, ERR_DENIED, "无权获取该用户的令牌");
            if (!tokens.containsKey(c.uin)) {
                tokens.put(c.uin, newToken());
            }
            return new Token.Builder().token(tokens.get(c.uin)).build();
        });
        s.on("account.accountData", false, c -> new AccountDataResp.Builder().accountData(user(c.uin)).build());
        s.on("account.updateAccountData", false, c -> {
            UpdateAccountDataReq r = c.req(UpdateAccountDataReq.class);
            PersonalUser.Builder u = Proto.merge(users.get(c.uin), r, "gender");
            if (r.gender != null) {
                check(r.gender >= 0 && r.gender <= 2, ERR_PARAM, "性别不正确");
                u.gender = (long) r.gender;
            }
            return new UpdateAccountDataResp.Builder().accountData(user(c.uin)).build();
        });
        s.on("account.updateNickName", false, c -> {
            String nick = c.req(UpdateNickNameReq.class).nickName;
            check(!empty(nick) && nick.trim().length() > 0, ERR_PARAM, "昵称不能为空");
            users.get(c.uin).nickName = nick.trim();
            return new UpdateNickNameResp.Builder().accountData(user(c.uin)).build();
        });
        s.on("account.updateIcom", false, c -> {
            String icon = c.req(UpdateIcomReq.class).icon;
            check(!empty(icon), ERR_PARAM, "头像不能为空");
            users.get(c.uin).icon = icon;
            return new UpdateIcomResp.Builder().accountData(user(c.uin)).build();
        });
        s.on("account.bindWx", false, c -> {
            BindWxReq r = c.req(BindWxReq.class);
            check(r.wxUser != null && !empty(r.wxUser.WXOpenid), ERR_PARAM, "缺少微信信息");
            bindOpenid(users.get(c.uin), r.wxUser.WXOpenid, r.wxUser.WXNickName, r.wxUser.WXIcon, r.wxUser.WXSex);
            return new BindWxResp.Builder().user(user(c.uin)).build();
        });
        s.on("account.unBindWx", false, c -> {
            Long id = c.req(UnBindWxReq.class).id;
            check(id == null || id == c.uin, ERR_DENIED, "只能解绑自己的微信");
            PersonalUser.Builder u = users.get(c.uin);
            check(!empty(u.openid), ERR_PARAM, "未绑定微信");
            u.openid = "";
            return new UnBindWxResp.Builder().user(user(c.uin)).build();
        });
    }

    private SendMsgCodeResp sendMsg(SendMsgCodeReq r) {
        check(r.phone != null && r.phone.matches("1\\d{10}"), ERR_PARAM, "手机号码不正确");
        check(r.type != null, ERR_PARAM, "缺少验证码类型");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(r.phone + "|" + r.type, code);
        lastCode.put(r.phone, code);
        RentServer.log("SMS to " + r.phone + " (" + r.type + "): " + code);
        return new SendMsgCodeResp.Builder().code(code).build();
    }

    private void checkCode(String phone, ActionType action, String code) {
        check(!empty(phone), ERR_PARAM, "手机号码不能为空");
        String key = phone + "|" + action;
        check(!empty(code) && code.equals(codes.get(key)), ERR_CODE, "验证码错误");
        codes.remove(key);
    }

    private LoginResp login(LoginReq r, String imei) {
        LoginWxUserInfo wx = r.wxUser;
        PersonalUser.Builder u;
        if (r.source != null && r.source == 1) {
            check(wx != null && !empty(wx.WXOpenid), ERR_PARAM, "缺少微信信息");
            if (empty(r.accountName)) {
                u = byOpenid(wx.WXOpenid);
                check(u != null && !empty(u.phone), ERR_NOT_FOUND, "该微信尚未绑定手机号");
            } else {
                checkCode(r.accountName, ActionType.BindPhone, r.code);
                u = byPhoneOrNew(r.accountName);
                bindOpenid(u, wx.WXOpenid, wx.WXNickName, wx.WXIcon, wx.WXSex);
            }
        } else {
            checkCode(r.accountName, ActionType.Start, r.code);
            u = byPhoneOrNew(r.accountName);
        }
        byte[] key = new byte[16], iv = new byte[16];
        random.nextBytes(key);
        random.nextBytes(iv);
        sessions.put(u.uin, new byte[][]{key, iv});
        tokens.put(u.uin, newToken());
        RentServer.log("login uin " + u.uin + " phone " + u.phone);
        return new LoginResp.Builder().user(ByteString.of(Proto.bytes(user(u.uin)))).uin(u.uin)
                .key(ByteString.of(key)).iv(ByteString.of(iv)).imei(imei).deviceToken(r.deviceToken)
                .wxUser(wx).token(tokens.get(u.uin)).tlsSign("").build();
    }

    private void bindOpenid(PersonalUser.Builder u, String openid, String nick, String icon, Integer sex) {
        PersonalUser.Builder other = byOpenid(openid);
        check(other == null || other == u, ERR_DENIED, "该微信已绑定其他账号");
        u.openid = openid;
        if (u.phone.equals(u.nickName) && !empty(nick)) {
            u.nickName = nick;
        }
        if (empty(u.icon) && !empty(icon)) {
            u.icon = icon;
        }
        if ((u.gender == null || u.gender == 0) && sex != null && sex >= 0 && sex <= 2) {
            u.gender = (long) sex;
        }
    }

    private PersonalUser.Builder byPhoneOrNew(String phone) {
        for (PersonalUser.Builder u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        PersonalUser.Builder u = new PersonalUser.Builder().uin(nextUin++).phone(phone).name("").pass("")
                .nickName(phone).icon("").gender(0L).openid("").newBalance(0.0).imsign("");
        users.put(u.uin, u);
        return u;
    }

    private PersonalUser.Builder byOpenid(String openid) {
        if (empty(openid)) {
            return null;
        }
        for (PersonalUser.Builder u : users.values()) {
            if (openid.equals(u.openid)) {
                return u;
            }
        }
        return null;
    }

    private String newToken() {
        return new BigInteger(128, random).toString(16);
    }

    /** The full profile as the client reads it; perfectionDegree is "N%" of filled profile fields. */
    PersonalUser user(long uin) {
        PersonalUser.Builder u = users.get(uin);
        check(u != null, ERR_NOT_FOUND, "用户不存在");
        String[] fields = {u.nickName, u.icon, u.occupation, u.age, u.constellation, u.education, u.marriage,
                u.openid, u.gender != null && u.gender > 0 ? "x" : null, u.phone};
        int filled = 0;
        for (String f : fields) {
            filled += empty(f) ? 0 : 1;
        }
        u.perfectionDegree = filled * 10 + "%";
        u.balance = (int) Math.floor(u.newBalance);
        return Proto.full(u.build());
    }

    RentSimpleUserInfo simple(long uin) {
        PersonalUser.Builder u = users.get(uin);
        if (u == null) {
            return Proto.full(new RentSimpleUserInfo.Builder().uin(uin).build());
        }
        return Proto.full(new RentSimpleUserInfo.Builder().uin(uin).nick(u.nickName).headUrl(u.icon).phone(u.phone)
                .gender(u.gender).occupation(u.occupation).age(u.age).constellation(u.constellation)
                .education(u.education).marriage(u.marriage).build());
    }

    boolean exists(long uin) {
        return users.containsKey(uin);
    }

    double balance(long uin) {
        return users.get(uin).newBalance;
    }

    void addBalance(long uin, double delta) {
        PersonalUser.Builder u = users.get(uin);
        u.newBalance = Math.round((u.newBalance + delta) * 100) / 100.0;
    }

    static boolean empty(String v) {
        return v == null || v.isEmpty();
    }
}
