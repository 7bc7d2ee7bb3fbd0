package com.xl.rent;

import com.fennolin.common.proto.ActionType;
import com.xl.rent.business.UserLogic;

/** Logs a user in through the app's own logic (SMS code from the replacement server's gateway). */
public class Accounts {
    public static long login(final String phone) {
        final String before = TestRentApp.server.lastSmsCode(phone);
        UserLogic.getInstance().getMsgCode(phone, ActionType.Start, "account.sendMsg");
        Wait.until(() -> TestRentApp.server.lastSmsCode(phone) != null && !TestRentApp.server.lastSmsCode(phone).equals(before));
        UserLogic.getInstance().loginWithCode(phone, TestRentApp.server.lastSmsCode(phone), 0, "account.login");
        Wait.until(() -> UserLogic.getInstance().getUid() > 0);
        return UserLogic.getInstance().getUid();
    }
}
