/*
 * Exercises login, logout and forced logout through the real screens against the test server, plus
 * the login screen's input checks. Screens opened through start are recorded in the shared opened
 * list, and closeAll destroys them after every test, so they stop receiving events. mainOnMeTab
 * and openLogin give a logged-out MainActivity on the Me tab and a LoginAct started from it. type
 * fills an EditText by id, and logoutRow finds the visible logout row. The tests wait on server
 * state, toasts or view text through Wait.until rather than on fixed delays.
 */
package com.xl.rent.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.xl.rent.Accounts;
import com.xl.rent.R;
import com.xl.rent.TestRentApp;
import com.xl.rent.Wait;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.business.UserLogic;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J02 log in by phone + SMS code, J04 log out, J06 forced logout, and the login screen's checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * The static helpers share this list; it is emptied only by closeAll, which tearDown calls
     * after every test.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        closeAll();
    }

    /** Starts a screen as the system would (create..resume); closeAll destroys it again. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs create, start and resume; the controller is kept so closeAll can later take
        // it through pause, stop and destroy.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Destroys the screens started before (a finished activity stays registered for events until destroyed). */
    public static void closeAll() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        opened.clear();
        // The always-true wait runs one 50 ms looper slice, so callbacks posted while the screens
        // were destroyed run before the caller goes on.
        Wait.until(() -> true);
    }

    public static void logOut() {
        // Sends a logout only when logged in, then waits until the app reports it; when already
        // logged out, nothing is sent.
        if (UserLogic.getInstance().isLogin()) {
            UserLogic.getInstance().logoutAndStart("ui");
            Wait.until(() -> !UserLogic.getInstance().isLogin());
        }
    }

    /** Logged out, MainActivity on the Me tab. */
    public static MainActivity mainOnMeTab() {
        // Earlier screens are destroyed first and the user is logged out, so the MainActivity
        // started here begins in the logged-out state.
        closeAll();
        logOut();
        MainActivity main = start(MainActivity.class, null);
        // The click switches to the Me tab; the wait lets the work posted by the switch run.
        main.findViewById(R.id.re_setting).performClick();
        Wait.until(() -> true);
        return main;
    }

    /** The Me tab's "请登录" opens LoginAct (coming back to the caller). */
    public static LoginAct openLogin(MainActivity main) {
        TextView nick = (TextView) main.findViewById(R.id.me_tv_nickname);
        // Precondition: the nickname label shows the logged-out text, the only state in which the
        // click is expected to open LoginAct.
        assertEquals("请登录", nick.getText().toString());
        nick.performClick();
        // LoginAct is started for a result; one entry is also taken from the plain
        // started-activity queue, so later getNextStartedActivity calls on main do not see this
        // start.
        Intent in = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).getNextStartedActivity();
        assertEquals(LoginAct.class.getName(), in.getComponent().getClassName());
        // The intent must carry Return_Back as true; with the default of false, a missing extra
        // fails the test.
        assertTrue(in.getBooleanExtra(LoginAct.Return_Back, false));
        return start(LoginAct.class, in);
    }

    public static void type(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    @Test
    public void j02_loginByPhoneAndSmsCode() {
        final String phone = "13100000001";
        final MainActivity main = mainOnMeTab();
        final LoginAct login = openLogin(main);
        type(login, R.id.et_phone, phone);
        login.findViewById(R.id.bt_get_code).performClick();
        // Waits for both the server to record a code and the success toast; after that, the button
        // shows a countdown ending in the retry suffix.
        Wait.until(() -> TestRentApp.server.lastSmsCode(phone) != null
                && "获取验证码成功,请注意查收!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((TextView) login.findViewById(R.id.bt_get_code)).getText().toString().endsWith("s重新获取"));

        // The typed code is the one the server recorded for this phone, so the server accepts the
        // login.
        type(login, R.id.et_code, TestRentApp.server.lastSmsCode(phone));
        // Once a code is typed the login button becomes clickable; the checks test asserts it is
        // not clickable while the code is empty.
        assertTrue(login.findViewById(R.id.tv_login).isClickable());
        login.findViewById(R.id.tv_login).performClick();
        // After a successful login, LoginAct finishes itself with RESULT_OK, and the Me tab later
        // shows the phone as the nickname once the account data arrives.
        Wait.until(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(UserLogic.getInstance().isLogin());
        assertEquals(phone, AccountInfoLogic.getInstance().getUser().phone);
        Wait.until(() -> phone.equals(((TextView) main.findViewById(R.id.me_tv_nickname)).getText().toString()));
    }

    @Test
    public void loginChecks_phoneLengthAndFormat_emptyCode_wrongCode() {
        final String phone = "13100000002";
        LoginAct login = openLogin(mainOnMeTab());
        View getCode = login.findViewById(R.id.bt_get_code);
        View loginBt = login.findViewById(R.id.tv_login);

        // Ten digits fail the length check before any request is sent; then an 11-digit number
        // starting with 12 fails the format check, and the server records no code for it.
        type(login, R.id.et_phone, "1310000000");
        getCode.performClick();
        assertEquals("手机号码长度不对", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "12100000002");
        getCode.performClick();
        assertEquals("手机号码格式不对", ShadowToast.getTextOfLatestToast());
        assertNull(TestRentApp.server.lastSmsCode("12100000002"));

        // empty code: the login button stays disabled and sends nothing
        type(login, R.id.et_phone, phone);
        // With a valid phone and an empty code the button is not clickable, and a click shows no
        // toast at all; the wait gives any posted toast a chance to appear first.
        assertFalse(loginBt.isClickable());
        ShadowToast.reset();
        loginBt.performClick();
        Wait.until(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());

        // a wrong format also stops login
        type(login, R.id.et_code, "000000");
        // With a code now present, the login click checks the phone format itself before sending
        // anything.
        type(login, R.id.et_phone, "12100000002");
        loginBt.performClick();
        assertEquals("手机号码格式不对", ShadowToast.getTextOfLatestToast());

        // a wrong code shows the server's text
        type(login, R.id.et_phone, phone);
        getCode.performClick();
        Wait.until(() -> TestRentApp.server.lastSmsCode(phone) != null);
        // Picks a code that differs from the issued one: 000000, or 000001 when the server
        // happened to issue 000000.
        String wrong = TestRentApp.server.lastSmsCode(phone).equals("000000") ? "000001" : "000000";
        type(login, R.id.et_code, wrong);
        ShadowToast.reset();
        loginBt.performClick();
        // The server's rejection text appears as a toast, the user stays logged out and LoginAct
        // stays open.
        Wait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserLogic.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void j04_logoutFromMeTab() {
        logOut();
        // Logs in through the app logic rather than the screens; a non-empty token confirms the
        // login.
        Accounts.login("13100000003");
        assertFalse(UserLogic.getInstance().getToken().isEmpty());
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.re_setting).performClick();
        // Waits until the Me tab shows this phone as the nickname, i.e. until the account data has
        // reached the screen.
        Wait.until(() -> "13100000003".equals(((TextView) main.findViewById(R.id.me_tv_nickname)).getText().toString()));

        View logoutRow = logoutRow(main);
        assertNotNull(logoutRow);
        logoutRow.performClick();
        // The row click opens a confirmation dialog, and its positive button performs the logout.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定退出登录？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After logout the session is null, the token is the empty string rather than null, and
        // logoutRow finds no visible row.
        Wait.until(() -> "请登录".equals(((TextView) main.findViewById(R.id.me_tv_nickname)).getText().toString()));
        assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
        assertFalse(UserLogic.getInstance().isLogin());
        assertNull(UserLogic.getInstance().getSession());
        assertEquals("", UserLogic.getInstance().getToken());
        assertNull(logoutRow(main));
    }

    @Test
    public void j06_serverLostSession_kicksToMainWithToast() {
        logOut();
        long uid = Accounts.login("13100000004");
        // The server forgets the session while the app still holds it, so the app's next request
        // carries a session the server rejects.
        TestRentApp.server.dropSession(uid);
        // Empties the application's started-activity queue, so the next entry read below is the
        // restart caused by the forced logout.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // the app's next requests (the login's message pull, the main screen's first queries) carry
        // the session the server no longer knows
        start(MainActivity.class, null);
        Wait.until(() -> "您的账户在其他设备登录了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserLogic.getInstance().isLogin());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The relaunch of MainActivity uses FLAG_ACTIVITY_CLEAR_TASK, so it clears the task of any
        // earlier screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** The Me tab's row whose logout label shows. */
    static View logoutRow(MainActivity main) {
        // Each child of ll_tag is a row; the first row whose tv_logout label is VISIBLE is
        // returned, and null means no row shows it, as on a logged-out Me tab.
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.ll_tag);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View label = rows.getChildAt(i).findViewById(R.id.tv_logout);
            if (label != null && label.getVisibility() == View.VISIBLE) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }
}
