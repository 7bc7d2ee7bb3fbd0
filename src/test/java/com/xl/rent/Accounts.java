package com.xl.rent;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennolin.common.proto.ActionType;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.business.UserLogic;
import com.xl.rent.mgr.ThreadManager;

/** Logs a user in through the app's own logic (SMS code from the replacement server's gateway). */
public class Accounts {
    public static long login(final String phone) {
        settle();
        // Read before asking, so the wait below ends only on a code sent for this request, not an
        // earlier one for the same phone.
        final String before = TestRentApp.server.lastSmsCode(phone);
        UserLogic.getInstance().getMsgCode(phone, ActionType.Start, "account.sendMsg");
        Wait.until(() -> TestRentApp.server.lastSmsCode(phone) != null && !TestRentApp.server.lastSmsCode(phone).equals(before));
        UserLogic.getInstance().loginWithCode(phone, TestRentApp.server.lastSmsCode(phone), 0, "account.login");
        // The stored user and the uid must both match this phone; a record left from the previous
        // user would pass a looser check.
        Wait.until(() -> AccountInfoLogic.getInstance().getUser() != null
                && phone.equals(AccountInfoLogic.getInstance().getUser().phone)
                && UserLogic.getInstance().getUid() == AccountInfoLogic.getInstance().getUser().uin);
        settle();
        return UserLogic.getInstance().getUid();
    }

    /** Lets the worker thread finish what it queued (it reads the user's database) before the user changes. */
    public static void settle() {
        // Several rounds, because work run on one looper can queue more work on the other.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(ThreadManager.getInstance().getWorkerLooper()).idle();
        }
    }
}
