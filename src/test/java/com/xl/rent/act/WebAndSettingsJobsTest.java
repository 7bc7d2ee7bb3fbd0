package com.xl.rent.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennolin.renter.proto.CreateOrUpdateRoomResp;
import com.fennolin.renter.proto.Room;
import com.xl.rent.Accounts;
import com.xl.rent.App;
import com.xl.rent.AppStart;
import com.xl.rent.R;
import com.xl.rent.RunProfile;
import com.xl.rent.TestRentApp;
import com.xl.rent.Wait;
import com.xl.rent.act.own.info.ChangePwdAct;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.business.MsgLogic;
import com.xl.rent.business.PubRoomLogic;
import com.xl.rent.business.RoomOperate;
import com.xl.rent.business.UserLogic;
import com.xl.rent.entity.Message;
import com.xl.rent.mgr.IUiObserver;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.util.XLConfigObj;
import com.xl.rent.web.WebEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import rentserver.RentServer;

/** Jobs J53–J57, J60: about and web pages, home web tab, update prompt, exit, message list, settings, log upload. */
@RunWith(RobolectricTestRunner.class)
public class WebAndSettingsJobsTest {

    /** J53: Me tab "关于我们" opens AboutAct, which shows the version and opens its three pages. */
    @Test
    public void aboutShowsVersionAndOpensItsPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.re_setting).performClick();
        Wait.until(() -> true);
        // The label is found by its text, and the click goes to the nearest ancestor with a click
        // listener, since the text view itself may not carry one.
        clickable(find(main.getWindow().getDecorView(), "关于我们")).performClick();
        // The AboutAct intent taken from main's started queue builds the activity, so AboutAct
        // sees whatever extras MainActivity put in.
        AboutAct about = Robolectric.buildActivity(AboutAct.class, started(main, AboutAct.class)).setup().get();
        // This is the version the update tests below treat as the app's own.
        assertEquals("1.3.0", ((TextView) about.findViewById(R.id.tv_versions)).getText().toString());
        // rows and urls are parallel: the row at index i must open the URL at index i, so rl_tou
        // opens Protocol_Url.
        int[] rows = {R.id.rl_tou, R.id.rl_feedback, R.id.rl_share};
        String[] urls = {RunProfile.Protocol_Url.getVal(), RunProfile.Feedback_Url.getVal(), RunProfile.About_Url.getVal()};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            // started drains about's queue up to the WebEntry intent, so each pass reads only the
            // intent from its own click.
            WebEntry web = Robolectric.buildActivity(WebEntry.class, started(about, WebEntry.class)).setup().get();
            assertEquals(urls[i], shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }

    /** J54: tab 0 is the home page in a WebView; a rent://roomlist link opens the native room list. */
    @Test
    public void homeTabLoadsTheHomePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView home = AppStart.find(main.getWindow().getDecorView(), WebView.class);
        assertEquals(RunProfile.Home_Url.getVal(), shadowOf(home).getLastLoadedUrl());

        // Calls the WebView client's hook directly, as the WebView would on a link tap; the
        // keyword is percent-encoded and the city is raw, and both must arrive as plain text.
        shadowOf(home).getWebViewClient().shouldOverrideUrlLoading(home, "rent://roomlist?keyword=%E5%9C%B0%E9%93%81&city=深圳&priceMax=3000");
        Intent list = started(main, RoomListAct.class);
        assertEquals("地铁", list.getStringExtra("keyword"));
        assertEquals("深圳", list.getStringExtra("city"));
        // The link has no priceMin, so the -1 comes from the app; the default of 0 given here is
        // what a missing extra would return.
        assertEquals(-1, list.getIntExtra("priceMin", 0));
        assertEquals(3000, list.getIntExtra("priceMax", 0));
    }

    /** J55: an enabled, forced update for another version shows a dialog without cancel; ok opens the browser and exits. */
    @Test
    public void forcedUpdatePromptOpensTheDownload() throws Exception {
        // Enabled, a version other than the app's 1.3.0, and forced.
        MainActivity main = mainWithConfig(update(1, "1.4.0", 1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("新版本 1.4.0", shadowOf(dialog).getMessage().toString());
        // Forced means the dialog cannot be dismissed by a touch outside or by Back, and its
        // cancel button is hidden.
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent browser = shadowOf(main).getNextStartedActivity();
        // The first try names the stock browser package in the intent's component.
        assertEquals("com.android.browser", browser.getComponent().getPackageName());
        assertEquals("http://dl.rentapp.example/rent.apk", browser.getDataString());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // a phone without the stock browser opens the link in the browser it has
        main = startApp();
        ComponentName other = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        // A second browser accepting http VIEW links is registered, and checkActivities(true)
        // makes Robolectric reject starts that no registered activity resolves, so the
        // stock-browser component cannot start here.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(other, web);
        shadowOf(App.getApp()).checkActivities(true);
        // The forced config stored by the first half is still saved, so this start shows the same
        // prompt again.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        browser = shadowOf(main).getNextStartedActivity();
        // The fallback intent names no component, leaving the choice to the system, but carries
        // the same download URL.
        assertNull(browser.getComponent());
        assertEquals("http://dl.rentapp.example/rent.apk", browser.getDataString());
    }

    /** Update prompt branches: not forced has a cancel button; same version or disabled shows none. */
    @Test
    public void updatePromptOnlyForAnEnabledOtherVersion() throws Exception {
        // Not forced (force 0): the dialog keeps a cancel button, and pressing it closes the
        // dialog and leaves the process running.
        mainWithConfig(update(1, "1.4.0", 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本 1.4.0", shadowOf(dialog).getMessage().toString());
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // The version equals the app's own 1.3.0, so there is no prompt although the update is
        // enabled and forced; startApp resets dialog tracking, so null means nothing was shown in
        // that start.
        mainWithConfig(update(1, "1.3.0", 1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // enable 0 with another version: no prompt either.
        mainWithConfig(update(0, "1.4.0", 1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** J56: Back on the main screen steps back in the home page's history, else asks exit_tip and exits on yes. */
    @Test
    public void backAsksBeforeExiting() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView home = AppStart.find(main.getWindow().getDecorView(), WebView.class);
        // After this reset, getLatestAlertDialog answers only for dialogs raised by the Back
        // presses below.
        ShadowAlertDialog.reset();
        // With history, Back makes exactly one goBack call on the home WebView and shows no
        // dialog.
        shadowOf(home).setCanGoBack(true);
        back(main);
        assertEquals(1, shadowOf(home).getGoBackInvocations());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Without history, Back shows the exit_tip dialog; the activity is not finished and the
        // process not killed until yes is pressed.
        shadowOf(home).setCanGoBack(false);
        back(main);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.exit_tip), shadowOf(dialog).getMessage().toString());
        assertFalse(main.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** J57: PushAct lists the stored server messages; pull-to-refresh pulls (msg.pull) and stops the spinner. */
    @Test
    public void pushListShowsServerMessagesAndPulls() throws Exception {
        long owner = login("13600000011");
        Object[] room = await("tenant.addOrUpdateRentalRoom",
                () -> PubRoomLogic.getInstance().pubRoom(new Room.Builder().community("消息测试小区").price(1000).build()));
        // The room id comes from the first event param, a CreateOrUpdateRoomResp.
        long roomId = ((CreateOrUpdateRoomResp) room[0]).room.id;
        login("13600000012");
        // A second account applies for that room; a non-null first param shows the apply event
        // came back.
        assertNotNull(await("tenant.addRentalApply", () -> RoomOperate.getInstance().applyRoom(roomId, "想看房"))[0]);
        login("13600000011");
        // Back as the owner, the wait ends once MsgLogic holds at least one message.
        Wait.until(() -> !MsgLogic.getInstance().getMessages().isEmpty());

        PushAct push = Robolectric.buildActivity(PushAct.class).setup().get();
        ListView list = (ListView) push.findViewById(R.id.lv_push);
        Message first = (Message) list.getAdapter().getItem(0);
        // The first listed message is addressed to the owner and sent by someone else.
        assertEquals(owner, first.toUin);
        assertTrue(first.fromUin != owner);
        SwipeRefreshLayout srl = (SwipeRefreshLayout) push.findViewById(R.id.srl_push);
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection lets the test call onRefresh as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, so the wait below ends only after the activity's refresh
        // handler turns it off.
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        Wait.until(() -> !srl.isRefreshing());
    }

    /** ChangePwdAct's checks (it sends nothing): old password empty, old password wrong. */
    @Test
    public void changePwdChecks() {
        login("13600000013");
        Wait.until(() -> AccountInfoLogic.getInstance().getUser() != null);
        // The screen opens only after AccountInfoLogic has a user, so its checks run against a
        // loaded account.
        ChangePwdAct act = Robolectric.buildActivity(ChangePwdAct.class).setup().get();
        // tv_register is the confirm button here; with the old-password field empty it gives the
        // empty-password toast.
        act.findViewById(R.id.tv_register).performClick();
        assertEquals("旧密码不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.et_old_pwd)).setText("not-my-password");
        // A nonempty old password that does not match reaches the second check.
        act.findViewById(R.id.tv_register).performClick();
        assertEquals("旧密码不对!", ShadowToast.getTextOfLatestToast());
    }

    /** J60: the server's fuse.notifyUploadLog push makes the app zip its log and post it to the given URL. */
    @Test
    public void uploadLogPushPostsTheZippedLog() {
        // Set before login so external storage already reads as mounted when the push arrives.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        long uid = login("13600000014");
        // The count before the push marks the index where this test's upload will land.
        int before = TestRentApp.server.uploadedLogs().size();
        // the push reaches the app once its connection has spoken as uid (false until then: nothing sent)
        Wait.until(() -> TestRentApp.server.pushUploadLog(uid, null));
        Wait.until(() -> TestRentApp.server.uploadedLogs().size() > before);
        RentServer.UploadedLog log = TestRentApp.server.uploadedLogs().get(before);
        assertEquals("1", log.platform);
        // The name must be the uid, an underscore, then text ending in .zip; the actual name is
        // the failure message.
        assertTrue(log.fileName, log.fileName.startsWith(uid + "_") && log.fileName.endsWith(".zip"));
        // 'P' and 'K' open a ZIP local file header, so the posted data is a zip archive.
        assertEquals('P', log.data[0]);
        assertEquals('K', log.data[1]);
    }

    /** The server offers json: a start from the launcher fetches and stores it, the next start uses it. */
    private static MainActivity mainWithConfig(String json) throws Exception {
        TestRentApp.server.setConfig(json);
        // This first start only fetches the config; its activity is discarded.
        startApp();
        // Waits until the fetched JSON is saved under KEY_CONFIG in the app's shared preferences,
        // equal to what the server offered.
        Wait.until(() -> json.equals(App.getApp().getSp().getString(XLConfigObj.KEY_CONFIG, null)));
        // The second start reads the stored config, and the reset in startApp means only dialogs
        // from this start count.
        return startApp();
    }

    /** A new process started as the user starts it: launcher → WelcomeAct → MainActivity. */
    private static MainActivity startApp() throws Exception {
        TestRentApp.newProcess();
        ShadowAlertDialog.reset();
        // The launch intent comes from the package manager, as a launcher would get it.
        Activity welcome = AppStart.launch(App.getApp().getPackageManager().getLaunchIntentForPackage(App.getApp().getPackageName()));
        // Runs main-looper tasks due within two seconds, so the screen WelcomeAct starts after a
        // delay is already recorded when its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return (MainActivity) AppStart.launch(shadowOf(welcome).getNextStartedActivity());
    }

    private static String update(int enable, String version, int force) {
        // For example, update(0, "1.4.0", 1) gives enable 0, version "1.4.0", force_update 1, the
        // tip "新版本 1.4.0" the tests assert and the fixed download URL.
        return "{\"update\":{\"enable\":" + enable + ",\"version\":\"" + version + "\",\"force_update\":" + force
                + ",\"update_tip\":\"新版本 " + version + "\",\"update_url\":\"http://dl.rentapp.example/rent.apk\"}}";
    }

    /** Runs action and returns the data of the next event it raises. */
    private static Object[] await(String event, Runnable action) {
        final AtomicReference<Object[]> data = new AtomicReference<Object[]>();
        IUiObserver observer = new IUiObserver() {
            @Override
            public void onEvent(String cmd, boolean success, String msg, Object[] params) {
                data.set(params);
            }
        };
        // Registered before the action runs, so an event raised during run is not missed.
        UiObserverManager.getInstance().registerEvent(event, observer);
        action.run();
        // Waits for any non-null params; the success flag and message are ignored, so a failed
        // event also returns.
        Wait.until(() -> data.get() != null);
        // Unregistered afterwards, so later events no longer overwrite the returned data.
        UiObserverManager.getInstance().unregisterEvent(event, observer);
        return data.get();
    }

    /** Logs in phone, logging out whoever is logged in first. */
    private static long login(String phone) {
        // A uid above zero means an account is logged in.
        if (UserLogic.getInstance().getUid() > 0) {
            UserLogic.getInstance().logoutAndStart("ui");
            // The new login starts only after the logout has finished.
            Wait.until(() -> UserLogic.getInstance().getUid() <= 0);
        }
        // Callers use the returned value as the logged-in uid.
        return Accounts.login(phone);
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        Wait.until(() -> true);
    }

    private static void back(Activity a) {
        // Down then up make a full press, so the activity gets Back whether it acts on key down or
        // key up.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static Intent started(Activity from, Class<?> cls) {
        Intent intent;
        // Every intent before the match is consumed, and intents with no component are skipped; if
        // none matches, an AssertionError names the class.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    private static View clickable(View v) {
        // If no ancestor has a listener, the walk reaches the view root, which is not a View, and
        // the cast throws.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case;
        // the first in traversal order is used, and an empty result fails with the text as
        // message.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(text, found.isEmpty());
        return found.get(0);
    }

}
