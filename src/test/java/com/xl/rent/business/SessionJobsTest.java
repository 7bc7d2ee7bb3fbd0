/*
 * Robolectric checks of what happens at startup for a user who logged in before, and of the
 * keep-alive alarm. observe registers an observer that records successful events, and the tests
 * poll that list with Wait.until. The first test imitates a new process by clearing the logic
 * singletons before calling UserLogic.init. The second fires the alarm scheduled at login and
 * waits for the stored local config to change.
 */
package com.xl.rent.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.xl.rent.Accounts;
import com.xl.rent.App;
import com.xl.rent.Wait;
import com.xl.rent.mgr.IUiObserver;
import com.xl.rent.mgr.UiObserverManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    /**
     * Records only events reported with ret true. The list is synchronized because observers may
     * add to it from other threads while Wait.until reads it.
     */
    static List<String> observe(String... events) {
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
        UiObserverManager.getInstance().registerEvent(events, new IUiObserver() {
            @Override
            public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
                if (ret) {
                    seen.add(event);
                }
            }
        });
        return seen;
    }

    /** J05 and J59: a user who logged in before gets the token, the messages and the account at the next start. */
    @Test
    public void savedSessionIsRestoredAtStart() throws Exception {
        long uid = Accounts.login("13800000001");
        // Removes the stored token so that a non-empty token afterwards can only come from the
        // restore.
        App.getApp().getSp().edit().remove(UserLogic.KEY_SP_TOKEN).commit();
        // A new process: the session comes back from the encrypted preferences.
        Field ins = SecurityLogic.class.getDeclaredField("sIns");
        ins.setAccessible(true);
        ins.set(null, null);
        // Drops the other logic singletons too, so init starts from nothing, as a new process
        // would.
        LogicManager.clearAllInstances();
        // Registers before init so the events fired during startup are caught.
        List<String> seen = observe("msg.pull", "account.accountData");

        UserLogic.getInstance().init();

        // The uid is available as soon as init returns, before any network answer.
        assertEquals(uid, UserLogic.getInstance().getUid());
        Wait.until(() -> seen.contains("msg.pull") && seen.contains("account.accountData")
                && !UserLogic.getInstance().getToken().isEmpty());
        assertEquals(uid, AccountInfoLogic.getInstance().getUser().uin.longValue());
    }

    /** J58: the keep-alive alarm set at start sends the heartbeat, which syncs the clock. */
    @Test
    public void keepAliveAlarmSendsTheHeartbeat() throws Exception {
        Accounts.login("13800000002");
        // Snapshot of key_local_config taken before the alarm fires, for the change check below.
        final String before = App.getApp().getSp().getString("key_local_config", "");
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Sends the PendingIntent of the next scheduled alarm, as if it had gone off.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        Wait.until(() -> !App.getApp().getSp().getString("key_local_config", "").equals(before));
        assertNotEquals("", App.getApp().getSp().getString("key_local_config", ""));
        // Another alarm is still scheduled after the heartbeat.
        assertTrue(shadowOf(alarms).getNextScheduledAlarm() != null);
    }
}
