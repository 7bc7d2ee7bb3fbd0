/*
 * Robolectric tests of the Me tab in MainActivity. They cover its header and rows for a logged-in
 * and a logged-out user, logging out through the confirm dialog, and changing the avatar through
 * camera, crop and upload, including a failed upload. openMeTab sets the main field that
 * clickAndNext and shootAvatar read, so it must run first in each test. MediaScanner answers the
 * platform's media-scanner call, and writePng puts a real image where the camera intent points.
 */
package com.xl.rent.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xl.rent.Accounts;
import com.xl.rent.R;
import com.xl.rent.RunProfile;
import com.xl.rent.Wait;
import com.xl.rent.act.AboutAct;
import com.xl.rent.act.ClipActivity;
import com.xl.rent.act.LoginAct;
import com.xl.rent.act.MainActivity;
import com.xl.rent.act.own.info.MyselfInfoAct;
import com.xl.rent.act.person_room.MyRoomListAct;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.business.UserLogic;
import com.xl.rent.web.WebEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** J41 (Me tab header and rows) and J42 (changing the avatar from the Me tab). */
@RunWith(RobolectricTestRunner.class)
public class MeTabJobsTest {

    /**
     * Set by openMeTab; stays null until that runs.
     */
    private MainActivity main;

    /**
     * Android's media scanner, which the platform asks to turn the camera's file: output into a
     * content: uri for apps of an old targetSdk; Robolectric has none. Answers with the file uri.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The method name is ignored. The path in arg is turned into a file: uri under
            // EXTRA_STREAM, so the caller gets back the same file it sent.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * The remaining overrides do nothing and return null or 0; only call is used.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** MainActivity as the app starts it, switched to tab 3 (the Me tab). */
    private View openMeTab() {
        // Clicking re_setting switches to the Me tab. The wait covers the fragment's views being
        // attached before its root view is fetched by the tag "OwnDynamicFragment".
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.re_setting).performClick();
        Wait.until(() -> main.findViewById(R.id.me_tv_nickname) != null);
        return main.getSupportFragmentManager().findFragmentByTag("OwnDynamicFragment").getView();
    }

    /**
     * Logs out only when logged in. logoutAndStart completes asynchronously, so the helper waits
     * until isLogin turns false.
     */
    private static void logout() {
        if (UserLogic.getInstance().isLogin()) {
            UserLogic.getInstance().logoutAndStart("ui");
            Wait.until(() -> !UserLogic.getInstance().isLogin());
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row of the Me tab whose title is given. */
    private static View row(View me, String title) {
        // Walks the children of ll_tag and compares each one's tv_name text. It returns null when
        // no row has the title, which the tests use to show that the logout row is absent.
        LinearLayout tags = (LinearLayout) me.findViewById(R.id.ll_tag);
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (title.equals(text(tags.getChildAt(i), R.id.tv_name))) {
                return tags.getChildAt(i);
            }
        }
        return null;
    }

    private Intent clickAndNext(View v) {
        ShadowActivity shadow = shadowOf(main);
        // The empty loop drains the queue, since each getNextStartedActivity call removes one
        // started activity.
        while (shadow.getNextStartedActivity() != null) {
            // drop what was started before
        }
        v.performClick();
        // Waits for the click to queue an activity, then removes and returns it.
        Wait.until(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void j41_meTabShowsTheUserAndItsRowsOpenTheirScreens() {
        Accounts.login("13900000001");
        final View me = openMeTab();
        Wait.until(() -> "13900000001".equals(text(me, R.id.me_tv_nickname)));
        // the server fills nickName and phone of ten fields: "20%" picks the third bar image
        ImageView bar = (ImageView) me.findViewById(R.id.iv_progress_bar);
        // The expected bar is progress_bar_03 for a perfection degree of "20%".
        assertEquals("20%", AccountInfoLogic.getInstance().getUser().perfectionDegree);
        assertEquals(R.mipmap.progress_bar_03, shadowOf(bar.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, me.findViewById(R.id.ll_progress).getVisibility());

        assertEquals(MyRoomListAct.class.getName(), clickAndNext(row(me, "我的转租")).getComponent().getClassName());
        Intent collect = clickAndNext(row(me, "我的收藏"));
        assertEquals(WebEntry.class.getName(), collect.getComponent().getClassName());
        // The collect page URL is built from RunProfile.Home.
        assertEquals(RunProfile.Home + "/m/collect.html", collect.getStringExtra("param_url"));
        assertEquals("http://www.rentapp.example/m/help.html",
                clickAndNext(row(me, "帮助中心")).getStringExtra("param_url"));
        assertEquals(AboutAct.class.getName(), clickAndNext(row(me, "关于我们")).getComponent().getClassName());
        assertEquals(MyselfInfoAct.class.getName(),
                clickAndNext(me.findViewById(R.id.layout_head)).getComponent().getClassName());

        // logout row: its dialog's ok logs out, the header turns to "请登录" and the row goes away
        row(me, "退出登录").performClick();
        // Confirms with the dialog's positive button; logging out and refreshing the header happen
        // asynchronously, hence the wait that follows.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> !UserLogic.getInstance().isLogin() && "请登录".equals(text(me, R.id.me_tv_nickname)));
        assertEquals(null, row(me, "退出登录"));
        // Once logged out, the progress area becomes INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, me.findViewById(R.id.ll_progress).getVisibility());
    }

    @Test
    public void loggedOutMeTabSendsToLoginWhereRowsNeedIt() {
        // Makes sure the tab opens logged out whatever an earlier test left behind.
        logout();
        View me = openMeTab();
        assertEquals("请登录", text(me, R.id.me_tv_nickname));
        assertEquals(null, row(me, "退出登录"));
        // The avatar is disabled while logged out, so it cannot open the photo popup.
        assertFalse(me.findViewById(R.id.iv_me_avatar).isEnabled());
        Intent login = clickAndNext(me.findViewById(R.id.me_tv_nickname));
        assertEquals(LoginAct.class.getName(), login.getComponent().getClassName());
        // The login screen is asked to return to the caller through the "return_back" extra.
        assertTrue(login.getBooleanExtra("return_back", false));
        assertEquals(LoginAct.class.getName(), clickAndNext(row(me, "我的转租")).getComponent().getClassName());
        assertEquals(LoginAct.class.getName(), clickAndNext(row(me, "我的收藏")).getComponent().getClassName());
        assertEquals(LoginAct.class.getName(),
                clickAndNext(me.findViewById(R.id.layout_head)).getComponent().getClassName());
        // a row without needLogin still opens
        assertEquals(WebEntry.class.getName(), clickAndNext(row(me, "帮助中心")).getComponent().getClassName());
        // logging in brings the user's header and the logout row
        Accounts.login("13900000004");
        // The open tab updates by itself on login, without being rebuilt.
        Wait.until(() -> "13900000004".equals(text(me, R.id.me_tv_nickname)) && row(me, "退出登录") != null);
    }

    /** From the avatar popup's camera to the ClipActivity request the fragment starts. */
    private Intent shootAvatar(View me) throws Exception {
        // The provider is registered before the camera click, so the platform's media-scanner call
        // finds it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // Creates the directory for the photo path before the camera is asked to write there.
        new File(ClipActivity.photoSavePath).mkdirs();
        me.findViewById(R.id.iv_me_avatar).performClick();
        // The avatar click shows a popup window; its content view holds the camera choice.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Intent camera = clickAndNext(pop.findViewById(R.id.photograph));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes its picture where the app asked
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        writePng(shot);
        // The camera result carries an empty intent, yet the clip request must carry the shot's
        // path as "path", so the fragment takes the path from its own output uri.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Wait.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent clip = shadowOf(main).getNextStartedActivity();
        assertEquals(ClipActivity.class.getName(), clip.getComponent().getClassName());
        assertEquals(shot.getPath(), clip.getStringExtra("path"));
        return clip;
    }

    /** Camera → ClipActivity → upload → account.updateIcom → success toast and the new icon. */
    @Test
    public void j42_avatarFromTheCameraIsCroppedUploadedAndShown() throws Exception {
        Accounts.login("13900000002");
        final View me = openMeTab();
        Wait.until(() -> "13900000002".equals(text(me, R.id.me_tv_nickname)));
        Intent clip = shootAvatar(me);
        ClipActivity clipAct = Robolectric.buildActivity(ClipActivity.class, clip).setup().get();
        // Confirming the crop writes a file and returns RESULT_OK with that file's path, then
        // finishes.
        clipAct.findViewById(R.id.btn_clip_ok).performClick();
        assertTrue(clipAct.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(clipAct).getResultCode());
        Intent cropped = shadowOf(clipAct).getResultIntent();
        assertTrue(new File(cropped.getStringExtra("path")).isFile());

        // Delivering the crop result to MainActivity starts the upload. The success toast, and a
        // non-empty icon on the account afterwards, show that the upload and the icon update went
        // through.
        shadowOf(main).receiveResult(clip, Activity.RESULT_OK, cropped);
        String uploaded = RuntimeEnvironment.getApplication().getString(R.string.img_upload_success);
        Wait.until(() -> uploaded.equals(ShadowToast.getTextOfLatestToast()));
        String icon = AccountInfoLogic.getInstance().getUser().icon;
        assertFalse(icon == null || icon.isEmpty());
    }

    /** A crop result whose file cannot be read fails the upload: error toast, no icon sent. */
    @Test
    public void avatarUploadFailureToasts() throws Exception {
        Accounts.login("13900000003");
        final View me = openMeTab();
        Wait.until(() -> "13900000003".equals(text(me, R.id.me_tv_nickname)));
        Intent clip = shootAvatar(me);
        // A path that does not exist must produce the upload error toast.
        shadowOf(main).receiveResult(clip, Activity.RESULT_OK, new Intent().putExtra("path", "/nonexistent/clip.png"));
        String failed = RuntimeEnvironment.getApplication().getString(R.string.img_upload_error);
        Wait.until(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // The icon stays an empty string, not null, since nothing was sent.
        assertEquals("", AccountInfoLogic.getInstance().getUser().icon);
    }

    static void writePng(File file) throws Exception {
        // Creates the parent directories so the stream can be opened on a fresh path.
        file.getParentFile().mkdirs();
        // A 200 by 120 ARGB bitmap filled with one opaque colour, enough to be a decodable picture
        // for cropping and upload.
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
