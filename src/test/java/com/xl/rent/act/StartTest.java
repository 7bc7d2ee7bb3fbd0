/*
 * Start-up smoke tests: the welcome screen must hand over to MainActivity, whose pager has four
 * pages, and a login through Accounts must give a uid and a logged-in session.
 */
package com.xl.rent.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.xl.rent.Accounts;
import com.xl.rent.R;
import com.xl.rent.business.UserLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void welcomeHandsOverToMainWithFourTabs() {
        WelcomeAct welcome = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        // Advancing the main looper two seconds runs the welcome screen's delayed posts, so the
        // next activity has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_pager);
        assertEquals(4, pager.getAdapter().getCount());
        main.findViewById(R.id.re_setting).performClick();
        // The settings tab selects the last of the four pages, index 3.
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void loginThroughTheAppReachesTheServer() {
        long uid = Accounts.login("13800000001");
        assertTrue(uid > 0);
        // Accounts.login returns the uid, and UserLogic must also report the session as logged in.
        assertTrue(UserLogic.getInstance().isLogin());
    }
}
