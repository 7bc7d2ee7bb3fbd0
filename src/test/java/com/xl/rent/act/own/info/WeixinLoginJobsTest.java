/*
 * Runs Robolectric tests of the login screen's WeChat button against the test server.
 * weixinSignedInAs makes the app see an installed WeChat client by registering its package with
 * the shadow package manager. It serves an 8x8 JPEG from a local HttpServer and hands
 * UMSocialService a test identity whose avatar URL points at that server. tearDown closes the
 * activities, clears the identity and stops the server. One test takes a new openid through
 * BindPhoneAct and an SMS code, then logs the same openid in again with no binding; the other
 * covers the not-installed toast, phone number checks and a wrong code.
 */
package com.xl.rent.act.own.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.fennolin.renter.proto.PersonalUser;
import com.qiniu.android.storage.UploadManager;
import com.sun.net.httpserver.HttpServer;
import com.umeng.socialize.controller.UMSocialService;
import com.xl.rent.R;
import com.xl.rent.TestRentApp;
import com.xl.rent.Wait;
import com.xl.rent.act.LoginAct;
import com.xl.rent.act.LoginJobsTest;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.business.UserLogic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** J03: log in with WeChat; a new WeChat user binds a phone first, a known one logs in at once. */
@RunWith(RobolectricTestRunner.class)
public class WeixinLoginJobsTest {
    /**
     * Set only by weixinSignedInAs, so it stays null in a test that never signs in; tearDown
     * checks for that.
     */
    private HttpServer avatars;

    @After
    public void tearDown() {
        LoginJobsTest.closeAll();
        // Clearing the identity keeps one test's signed-in WeChat user out of the next test.
        UMSocialService.setTestIdentity(null);
        if (avatars != null) {
            // A delay of 0 stops the server without waiting for open exchanges to finish.
            avatars.stop(0);
        }
    }

    /** WeChat installed and signed in as openid, with an avatar served over http. */
    private void weixinSignedInAs(String openid, String nick) throws Exception {
        // Registers a package under the WeChat client's package name, so the app's installed check
        // passes.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        // Encodes a blank 8x8 RGB image as JPEG, so the avatar download receives real image bytes
        // that ImageIO can write.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        final byte[] img = jpg.toByteArray();
        // Port 0 lets the system pick a free port; the port it picked is read back to build
        // headimgurl.
        avatars = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        avatars.createContext("/head.jpg", ex -> {
            // Sends the exact body length in the headers, then writes the bytes and closes the
            // exchange.
            ex.sendResponseHeaders(200, img.length);
            ex.getResponseBody().write(img);
            ex.close();
        });
        avatars.start();
        Map<String, Object> identity = new HashMap<>();
        identity.put("openid", openid);
        identity.put("nickname", nick);
        identity.put("sex", "2");
        identity.put("headimgurl", "http://127.0.0.1:" + avatars.getAddress().getPort() + "/head.jpg");
        // The identity is registered only after the server has started, so the avatar URL it
        // carries can already be fetched.
        UMSocialService.setTestIdentity(identity);
    }

    @Test
    public void j03_newWeixinUserBindsPhone_knownOneLogsInAtOnce() throws Exception {
        final String phone = "13100000011";
        weixinSignedInAs("wx-13100000011", "微信小租");
        final LoginAct login = LoginJobsTest.openLogin(LoginJobsTest.mainOnMeTab());
        login.findViewById(R.id.rl_login_weixin).performClick();
        // peek leaves the started intent in place, so the get call below can still take it.
        Wait.until(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult bindIntent = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(BindPhoneAct.class.getName(), bindIntent.intent.getComponent().getClassName());
        assertEquals(100, bindIntent.requestCode);

        // Builds the bind screen from the captured intent, so it receives whatever extras the
        // login screen put on it.
        final BindPhoneAct bind = LoginJobsTest.start(BindPhoneAct.class, bindIntent.intent);
        LoginJobsTest.type(bind, R.id.et_phone, phone);
        bind.findViewById(R.id.bt_get_code).performClick();
        // The test server records the last SMS code per phone; a value appearing means the code
        // request reached it.
        Wait.until(() -> TestRentApp.server.lastSmsCode(phone) != null);
        LoginJobsTest.type(bind, R.id.et_code, TestRentApp.server.lastSmsCode(phone));
        bind.findViewById(R.id.tv_submit).performClick();
        // Both screens finishing shows that a successful bind also closes the login screen.
        Wait.until(() -> bind.isFinishing() && login.isFinishing());
        PersonalUser user = AccountInfoLogic.getInstance().getUser();
        long uid = UserLogic.getInstance().getUid();
        assertTrue(uid > 0);
        assertEquals(phone, user.phone);
        assertEquals("wx-13100000011", user.openid);
        assertEquals("微信小租", user.nickName);
        // The avatar fetched from the local server must exist as a file named user.icon under
        // UploadManager.bucketDir.
        assertTrue(new File(UploadManager.bucketDir, user.icon).isFile());

        // the same WeChat user again: no phone to bind, logged in at once
        final LoginAct again = LoginJobsTest.openLogin(LoginJobsTest.mainOnMeTab());
        again.findViewById(R.id.rl_login_weixin).performClick();
        Wait.until(() -> UserLogic.getInstance().isLogin() && again.isFinishing());
        assertEquals(uid, UserLogic.getInstance().getUid());
        // No bind screen is requested this time, because the server already knows this openid.
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    @Test
    public void weixinChecks_notInstalled_bindPhoneRules_wrongCode() throws Exception {
        LoginAct login = LoginJobsTest.openLogin(LoginJobsTest.mainOnMeTab());
        login.findViewById(R.id.rl_login_weixin).performClick();
        // No client package is registered yet, so the click only shows the not-installed toast and
        // starts nothing.
        assertEquals("您还没有安装微信!", ShadowToast.getTextOfLatestToast());
        Wait.until(() -> true);
        assertNull(shadowOf(login).getNextStartedActivityForResult());

        final String phone = "13100000012";
        // Signs in after the first click, reusing the same login screen for the rest of the test.
        weixinSignedInAs("wx-13100000012", "微信小租2");
        login.findViewById(R.id.rl_login_weixin).performClick();
        Wait.until(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        final BindPhoneAct bind = LoginJobsTest.start(BindPhoneAct.class,
                shadowOf(login).getNextStartedActivityForResult().intent);
        // Ten digits fail the length check before any code is requested.
        LoginJobsTest.type(bind, R.id.et_phone, "1310000001");
        bind.findViewById(R.id.bt_get_code).performClick();
        assertEquals("手机号码长度不对", ShadowToast.getTextOfLatestToast());
        // Eleven digits pass the length check but are rejected by the format check.
        LoginJobsTest.type(bind, R.id.et_phone, "12100000012");
        bind.findViewById(R.id.bt_get_code).performClick();
        assertEquals("手机号码格式不对", ShadowToast.getTextOfLatestToast());
        LoginJobsTest.type(bind, R.id.et_phone, phone);
        // Submit stays unclickable while the code field is empty.
        assertFalse(bind.findViewById(R.id.tv_submit).isClickable());

        bind.findViewById(R.id.bt_get_code).performClick();
        Wait.until(() -> TestRentApp.server.lastSmsCode(phone) != null);
        // Types a six-digit code that always differs from the one sent: if the sent code is 000000
        // it types 000001, otherwise 000000.
        LoginJobsTest.type(bind, R.id.et_code, TestRentApp.server.lastSmsCode(phone).equals("000000") ? "000001" : "000000");
        assertTrue(bind.findViewById(R.id.tv_submit).isClickable());
        bind.findViewById(R.id.tv_submit).performClick();
        // Waits for the toast because the code check is answered asynchronously by the server.
        Wait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserLogic.getInstance().isLogin());
        assertFalse(bind.isFinishing());
    }
}
