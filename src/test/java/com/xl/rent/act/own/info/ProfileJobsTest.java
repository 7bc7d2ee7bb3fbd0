/*
 * Exercises the profile screen MyselfInfoAct as it is reached from MainActivity's Me tab.
 * openProfile logs in, clicks through to the header, builds MyselfInfoAct from the intent
 * MainActivity started, and waits until the server's phone number is shown. The tests pick wheel
 * entries, edit the nickname in EditNickAct, choose an avatar through the Gallery provider and
 * ClipActivity, and bind or unbind WeChat through UMSocialService's test identity, checking the
 * AccountInfoLogic user, view text and toasts. openProfile stores main and profileIntent so that a
 * test can return the profile's result to MainActivity.
 */
package com.xl.rent.act.own.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.socialize.controller.UMSocialService;
import com.xl.rent.Accounts;
import com.xl.rent.R;
import com.xl.rent.Wait;
import com.xl.rent.act.ClipActivity;
import com.xl.rent.act.MainActivity;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.view.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** J43 profile fields, J44 nickname, J45 bind phone row, J46 bind/unbind WeChat (MyselfInfoAct). */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Set by openProfile, which every test calls first; the nickname test uses both to return the
     * profile's result to the Me tab.
     */
    private MainActivity main;
    private Intent profileIntent;

    /** Logs in and opens MyselfInfoAct the way the Me tab's header does, once the server's copy is shown. */
    private MyselfInfoAct openProfile(final String phone) {
        Accounts.login(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // re_setting switches to the Me tab, whose header layout may not exist until it has
        // loaded, hence the wait before clicking it.
        main.findViewById(R.id.re_setting).performClick();
        Wait.until(() -> main.findViewById(R.id.layout_head) != null);
        main.findViewById(R.id.layout_head).performClick();
        profileIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyselfInfoAct.class.getName(), profileIntent.getComponent().getClassName());
        final MyselfInfoAct act = Robolectric.buildActivity(MyselfInfoAct.class, profileIntent).setup().get();
        // The phone number appearing is taken as the sign that the server's copy of the profile
        // has arrived.
        Wait.until(() -> phone.equals(text(act, R.id.tv_phonenumber)));
        return act;
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** Opens a profile row's wheel popup, picks the entry and confirms (or cancels). */
    private static void pick(MyselfInfoAct act, int rowId, String entry, boolean ok) {
        act.findViewById(rowId).performClick();
        // The wheel opens in a popup window, found as the application's latest one.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WheelView wheel = (WheelView) pop.findViewById(R.id.wheelview_user);
        // The current item is checked before any move, so an entry that is already selected is
        // kept; otherwise indices 0 upward are tried, and the assertion fails with the entry's
        // name after 20 tries.
        for (int i = 0; !entry.equals(String.valueOf(wheel.getSelectedItem())); i++) {
            assertTrue(entry, i < 20);
            wheel.setSelection(i);
        }
        pop.findViewById(ok ? R.id.btn_ok : R.id.btn_cancel).performClick();
    }

    private static View icon2(Activity act) {
        ArrayList<View> out = new ArrayList<View>();
        act.getWindow().getDecorView().findViewsWithText(out, "icon2", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return out.get(0);
    }

    private static void installWeixin() {
        PackageInfo info = new PackageInfo();
        // Registering the package com.tencent.mm makes WeChat count as installed for the bind
        // row's check.
        info.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static Map<String, Object> weixinUser(String openid) {
        Map<String, Object> user = new HashMap<String, Object>();
        user.put("openid", openid);
        user.put("nickname", "微信" + openid);
        user.put("sex", "2");
        return user;
    }

    @Test
    public void j43_profileRowsSendTheChangedFields() {
        final MyselfInfoAct act = openProfile("13900000011");
        assertEquals("保密", text(act, R.id.tv_gender));
        pick(act, R.id.layout_gender, "女", true);
        // Picking "女" is stored as gender 2; waiting for it makes sure the first update has come
        // back before more are sent.
        Wait.until(() -> Long.valueOf(2).equals(AccountInfoLogic.getInstance().getUser().gender));
        pick(act, R.id.layout_carreer, "金融", true);
        pick(act, R.id.layout_age, "90后", true);
        pick(act, R.id.layout_constellation, "天秤座", true);
        pick(act, R.id.layout_aducation, "硕士", true);
        pick(act, R.id.layout_marriage, "未婚", true);
        // Marriage is picked last, so waiting for it covers the replies to the earlier picks as
        // well.
        Wait.until(() -> "未婚".equals(AccountInfoLogic.getInstance().getUser().marriage));
        // the server's answer is what the screen shows: every field kept, the gender included
        assertEquals("金融", AccountInfoLogic.getInstance().getUser().occupation);
        assertEquals("90后", AccountInfoLogic.getInstance().getUser().age);
        assertEquals("天秤座", AccountInfoLogic.getInstance().getUser().constellation);
        assertEquals("硕士", AccountInfoLogic.getInstance().getUser().education);
        assertEquals(Long.valueOf(2), AccountInfoLogic.getInstance().getUser().gender);
        assertEquals("女", text(act, R.id.tv_gender));
        assertEquals("金融", text(act, R.id.tv_carreer));
        // "80%" is the completeness the server reports once these fields are filled.
        assertEquals("80%", AccountInfoLogic.getInstance().getUser().perfectionDegree);
        // leaving tells the Me tab to reload its header
        act.backClick();
        // Leaving with RESULT_OK is what makes the Me tab reload its header.
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
    }

    @Test
    public void genderMapsMaleAndSecretAndCancelKeepsTheValue() {
        final MyselfInfoAct act = openProfile("13900000012");
        pick(act, R.id.layout_gender, "男", true);
        // "男" is stored as gender 1, and "保密" below as 0.
        Wait.until(() -> Long.valueOf(1).equals(AccountInfoLogic.getInstance().getUser().gender));
        pick(act, R.id.layout_carreer, "教育", false);
        // A cancelled pick changes neither the row text nor the stored occupation.
        assertEquals("", text(act, R.id.tv_carreer));
        pick(act, R.id.layout_gender, "保密", true);
        Wait.until(() -> Long.valueOf(0).equals(AccountInfoLogic.getInstance().getUser().gender));
        assertEquals("保密", text(act, R.id.tv_gender));
        assertEquals("", AccountInfoLogic.getInstance().getUser().occupation);
    }

    /** Android's media provider as the gallery's pick answers it: one image row with its file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is registered; query ignores its arguments and
         * always returns this one path in the DATA column.
         */
        static String path;

        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** J42 from the profile: gallery pick → ClipActivity → upload → account.updateIcom. */
    @Test
    public void avatarFromTheGalleryInTheProfile() throws Exception {
        final MyselfInfoAct act = openProfile("13900000019");
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A 160x160 PNG is written to the cache directory, giving the gallery's answer a real file
        // to point at.
        Bitmap bitmap = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(picked);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Gallery.path = picked.getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        act.findViewById(R.id.layout_avatar).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.albums).performClick();
        Intent pick = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked URI is resolved to a file path through the provider, and MyselfInfoAct then
        // starts ClipActivity with that path as "path".
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent clip = shadowOf(act).getNextStartedActivity();
        assertEquals(picked.getPath(), clip.getStringExtra("path"));
        ClipActivity clipAct = Robolectric.buildActivity(ClipActivity.class, clip).setup().get();
        clipAct.findViewById(R.id.btn_clip_ok).performClick();
        // ClipActivity's result is returned to the profile, which starts the upload; the success
        // toast marks its end.
        shadowOf(act).receiveResult(clip, shadowOf(clipAct).getResultCode(), shadowOf(clipAct).getResultIntent());
        Wait.until(() -> act.getString(R.string.img_upload_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountInfoLogic.getInstance().getUser().icon.isEmpty());
    }

    @Test
    public void j44_nicknameIsChangedAndShown() {
        final MyselfInfoAct act = openProfile("13900000013");
        act.findViewById(R.id.layout_nick).performClick();
        // The "nick" extra holds the current nickname, which for this new account is its phone
        // number.
        Intent intent = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(EditNickAct.class.getName(), intent.getComponent().getClassName());
        assertEquals("13900000013", intent.getStringExtra("nick"));
        final EditNickAct edit = Robolectric.buildActivity(EditNickAct.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_nick)).setText("租客一三九");
        icon2(edit).performClick();
        // Saving is asynchronous, and EditNickAct finishes only after the user object holds the
        // new nickname.
        Wait.until(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("租客一三九", AccountInfoLogic.getInstance().getUser().nickName);
        shadowOf(act).receiveResult(intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("租客一三九", text(act, R.id.tv_nick));
        // back on the Me tab, its header reloads
        act.backClick();
        // The profile's result is delivered to MainActivity against the same intent it started,
        // which makes the header reload and show the new name.
        shadowOf(main).receiveResult(profileIntent, shadowOf(act).getResultCode(), shadowOf(act).getResultIntent());
        assertEquals("租客一三九", text(main, R.id.me_tv_nickname));
    }

    @Test
    public void nicknameEmptyToastsAndUnchangedJustCloses() {
        openProfile("13900000014");
        // EditNickAct is built directly with a "nick" extra here, without going through the
        // profile row.
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), EditNickAct.class)
                .putExtra("nick", "13900000014");
        EditNickAct edit = Robolectric.buildActivity(EditNickAct.class, intent).setup().get();
        // img_delete empties the field, and a nickname of spaces only then gets the empty-nickname
        // toast without closing.
        edit.findViewById(R.id.img_delete).performClick();
        assertEquals("", ((EditText) edit.findViewById(R.id.et_nick)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_nick)).setText("   ");
        icon2(edit).performClick();
        assertEquals(edit.getString(R.string.nickempty), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.et_nick)).setText("13900000014");
        // Saving the unchanged nickname closes the screen with RESULT_CANCELED instead of saving.
        icon2(edit).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
    }

    /** Every account of the replacement server has a phone: the row opens nothing then. */
    @Test
    public void j45_phoneRowOpensBindPhoneOnlyWithoutAPhone() {
        MyselfInfoAct act = openProfile("13900000015");
        act.findViewById(R.id.layout_phonenumber).performClick();
        Wait.until(() -> true);
        // No bind-phone screen is started for an account that already has a phone.
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void j46_weixinIsBoundAndUnbound() {
        final MyselfInfoAct act = openProfile("13900000016");
        assertEquals("未绑定", text(act, R.id.tv_bind_weixin));
        installWeixin();
        // The test identity is the user map the bind flow receives in place of a WeChat login.
        UMSocialService.setTestIdentity(weixinUser("wx-13900000016"));
        act.findViewById(R.id.ll_bind_weixin).performClick();
        Wait.until(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        Wait.until(() -> "已绑定".equals(text(act, R.id.tv_bind_weixin)));
        assertEquals("wx-13900000016", AccountInfoLogic.getInstance().getUser().openid);

        // the unbind dialog's buttons are swapped: the negative one ("确定") unbinds
        act.findViewById(R.id.ll_bind_weixin).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Wait.until(() -> "未绑定".equals(text(act, R.id.tv_bind_weixin)));
        // Unbinding clears openid to an empty string instead of null.
        assertEquals("", AccountInfoLogic.getInstance().getUser().openid);
    }

    @Test
    public void weixinChecksInstallCancelAndTakenOpenid() {
        final MyselfInfoAct other = openProfile("13900000017");
        // not installed
        other.findViewById(R.id.ll_bind_weixin).performClick();
        assertEquals("您还没有安装微信!", ShadowToast.getTextOfLatestToast());
        installWeixin();
        UMSocialService.setTestIdentity(weixinUser("wx-taken-139"));
        other.findViewById(R.id.ll_bind_weixin).performClick();
        Wait.until(() -> "已绑定".equals(text(other, R.id.tv_bind_weixin)));
        // "取消" (the positive button) keeps the binding
        other.findViewById(R.id.ll_bind_weixin).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button is "取消", so this only closes the dialog and keeps the binding.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> true);
        assertEquals("wx-taken-139", AccountInfoLogic.getInstance().getUser().openid);

        // a WeChat bound to another account cannot be bound again
        final MyselfInfoAct act = openProfile("13900000018");
        act.findViewById(R.id.ll_bind_weixin).performClick();
        Wait.until(() -> ShadowToast.getTextOfLatestToast().startsWith("绑定失败"));
        assertEquals("绑定失败该微信已绑定其他账号", ShadowToast.getTextOfLatestToast());
        assertEquals("未绑定", text(act, R.id.tv_bind_weixin));
    }
}
