/*
 * Drives the two-step room publishing flow, the owner's room list and the region picker through
 * the real screens against the test server. Each test logs in a fresh phone with login and builds
 * its screens with Robolectric directly. The helpers play the user's steps: fillStep1 fills every
 * step-1 field with passing values, while addPhoto, pickRegion and pickDate answer the screens'
 * own pickers. waitStarted waits for one particular screen's start and discards the others.
 * myRooms queries the server through RoomLogic and reads RoomLogic.getRooms once the matching
 * tenant.roomList event arrives. assertToast clicks confirm and compares the resulting toast, so
 * the validation messages can be walked one at a time.
 */
package com.xl.rent.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennolin.renter.proto.QueryRoomReq;
import com.fennolin.renter.proto.Room;
import com.fennolin.renter.proto.UpdateNickNameReq;
import com.xl.rent.Accounts;
import com.xl.rent.R;
import com.xl.rent.Wait;
import com.xl.rent.act.own.issue.MyIssueRoomAct;
import com.xl.rent.act.photo.PhotoListActivity;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.business.RoomLogic;
import com.xl.rent.business.UserLogic;
import com.xl.rent.mgr.IUiObserver;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.view.CounterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** J27 publish / edit a room (2 steps), J28 my rooms, J64 region picker. */
@RunWith(RobolectricTestRunner.class)
public class PublishRoomJobsTest {

    @Test
    public void j27PublishNowUploadsPhotoAndOpensTheNewRoom() throws Exception {
        // login returns the uin, which myRooms uses to list only this user's rooms.
        long uin = login("13500000001");
        PublishRoomAct act = Robolectric.buildActivity(PublishRoomAct.class).setup().get();
        fillStep1(act, "阳光花园");
        act.findViewById(R.id.btn_confirm).performClick();
        // Confirming step 1 first shows a dialog: the positive button publishes at once, and the
        // negative button goes on to step 2, as the next test shows.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("91%成功出租的房源都完善了详细信息", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Publishing opens RoomDetailAct; its Key_RoomDetail extra must equal the id of the newest
        // room in the user's list.
        Intent detail = waitStarted(act, RoomDetailAct.class);
        assertEquals("房源发布成功", ShadowToast.getTextOfLatestToast());
        Room room = myRooms(uin).get(0);
        assertEquals(room.id.longValue(), detail.getLongExtra("Key_RoomDetail", 0));
        assertEquals("阳光花园", room.community);
        // The region comes from pickRegion's first sub-region, and the price of 3000 from
        // fillStep1.
        assertEquals("福田区", room.region);
        assertEquals(3000, room.price.intValue());
        assertEquals(1, room.imageIds.size());
        // The single photo from addPhoto was uploaded: a file named by its image id exists in
        // UploadManager.bucketDir.
        assertTrue(new File(com.qiniu.android.storage.UploadManager.bucketDir, room.imageIds.get(0)).isFile());
    }

    @Test
    public void j27ContinueToDetailsThenEditOwnRoom() throws Exception {
        long uin = login("13500000002");
        PublishRoomAct act = Robolectric.buildActivity(PublishRoomAct.class).setup().get();
        fillStep1(act, "海景公寓");
        act.findViewById(R.id.btn_confirm).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button starts PublishRoomDetailAct, and step 2 is built from the intent
        // step 1 sent.
        PublishRoomDetailAct step2 = Robolectric.buildActivity(PublishRoomDetailAct.class,
                waitStarted(act, PublishRoomDetailAct.class)).setup().get();
        ((CounterView) step2.findViewById(R.id.counter_room)).setCount(2);
        ((EditText) step2.findViewById(R.id.area)).setText("60");
        ((EditText) step2.findViewById(R.id.floor)).setText("5");
        ((EditText) step2.findViewById(R.id.total_floor)).setText("20");
        GridView features = (GridView) step2.findViewById(R.id.house_feature_grid);
        // Selects the first feature in the grid, so the saved room must list exactly one feature.
        features.performItemClick(features.getAdapter().getView(0, null, features), 0, 0);
        step2.findViewById(R.id.btn_confirm).performClick();
        // Step 2 finishes with RESULT_OK after saving; the room keeps step 1's community and photo
        // and adds step 2's room count, floors and feature.
        Wait.until(() -> step2.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(step2).getResultCode());
        Room room = myRooms(uin).get(0);
        assertEquals("海景公寓", room.community);
        assertEquals(2, room.rooms.intValue());
        assertEquals(5, room.floor.intValue());
        assertEquals(20, room.totolFloors.intValue());
        assertEquals(1, room.imageIds.size());
        assertEquals(1, room.features.size());

        // The owner's "编辑" opens the same screen with the room: title "编辑招租", "下一步" goes to step 2.
        PublishRoomAct edit = Robolectric.buildActivity(PublishRoomAct.class,
                new Intent().putExtra("key_room_info", room)).setup().get();
        // When opened with key_room_info, the confirm button reads as the next step and the price
        // field is prefilled from the room (3000).
        assertEquals("下一步", ((TextView) edit.findViewById(R.id.btn_confirm)).getText().toString());
        assertEquals("3000", ((EditText) edit.findViewById(R.id.price)).getText().toString());
        ((EditText) edit.findViewById(R.id.price)).setText("3600");
        pickDate(edit, 10);
        edit.findViewById(R.id.btn_confirm).performClick();
        PublishRoomDetailAct editStep2 = Robolectric.buildActivity(PublishRoomDetailAct.class,
                waitStarted(edit, PublishRoomDetailAct.class)).setup().get();
        // Step 2 of the edit shows the room's saved floor (5) already filled in.
        assertEquals("5", ((EditText) editStep2.findViewById(R.id.floor)).getText().toString());
        editStep2.findViewById(R.id.btn_confirm).performClick();
        Wait.until(() -> editStep2.isFinishing());
        Room edited = myRooms(uin).get(0);
        // The edit updates the same room: the list still holds one room, the price is now 3600 and
        // the image ids are unchanged.
        assertEquals(1, myRooms(uin).size());
        assertEquals(3600, edited.price.intValue());
        assertEquals(room.imageIds, edited.imageIds);
    }

    @Test
    public void j27Step1ChecksInOrder() throws Exception {
        login("13500000003");
        // The nickname is set and confirmed before the screen opens; even so, the contact check
        // fails until et_nick is typed.
        AccountInfoLogic.getInstance().updateNickName(new UpdateNickNameReq("匿名"));
        Wait.until(() -> "匿名".equals(AccountInfoLogic.getInstance().getUser().nickName));
        PublishRoomAct act = Robolectric.buildActivity(PublishRoomAct.class).setup().get();
        // Each assertToast clicks confirm on the form as it stands, so the messages must appear in
        // exactly this order; each fix only exposes the next check.
        assertToast(act, "请至少上传一张图片!");
        addPhoto(act);
        assertToast(act, "联系人不能为空!");
        ((EditText) act.findViewById(R.id.et_nick)).setText("李四");
        assertToast(act, "小区不能为空!");
        ((EditText) act.findViewById(R.id.community)).setText("\u3000\u3000");
        // Two ideographic spaces (U+3000) pass the empty check but fail the community-name check.
        assertToast(act, "请输入正确的小区名!");
        ((EditText) act.findViewById(R.id.community)).setText("翠竹苑");
        assertToast(act, "位置不能为空!");
        pickRegion(act);
        assertToast(act, "租金不能为空!");
        EditText price = (EditText) act.findViewById(R.id.price);
        price.setText("3千");
        assertToast(act, "租金必须是数字");
        price.setText("100000");
        // A non-numeric price fails first, then 100000 hits the upper limit, and 2999 passes.
        assertToast(act, "租金预算不能多于10万");
        price.setText("2999");
        assertToast(act, "悬赏金额不能为空");
        EditText reward = (EditText) act.findViewById(R.id.reward);
        reward.setText("-5");
        assertToast(act, "悬赏金额不能低于1元");
        reward.setText("10000");
        assertToast(act, "悬赏金额要小于1万元");
        reward.setText("1500");
        // Half of 2999 is 1499.5, so 1500 is rejected and 1499 is the largest reward that passes.
        assertToast(act, "悬赏金额不能大于租金的50%");
        reward.setText("1499");
        ((EditText) act.findViewById(R.id.desc)).setText("太 小\n");
        // A four-character description with a space and newline fails the ten-character minimum.
        assertToast(act, "描述不能为空,并且不低于10个字");
        ((EditText) act.findViewById(R.id.desc)).setText("朝南两房，采光好，近地铁站");
        assertToast(act, "请选择入住时间!");
        pickDate(act, -2);
        // A date two days back fails the not-before-today check, and three days ahead passes.
        assertToast(act, "选择入住时间不能小于当前时间!");
        pickDate(act, 3);
        ShadowToast.reset();
        act.findViewById(R.id.btn_confirm).performClick();
        // With every field valid, confirm shows the publish dialog and no toast at all.
        assertEquals("91%成功出租的房源都完善了详细信息",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void j27Step2FloorChecks() throws Exception {
        login("13500000004");
        // Step 2 is built directly from a minimal room, without going through step 1.
        Room room = new Room.Builder().community("checks").price(1000).reward(10).build();
        PublishRoomDetailAct act = Robolectric.buildActivity(PublishRoomDetailAct.class,
                new Intent().putExtra("key_room_info", room)).setup().get();
        EditText floor = (EditText) act.findViewById(R.id.floor);
        EditText total = (EditText) act.findViewById(R.id.total_floor);
        total.setText("100");
        assertToast(act, "总楼层不能大于99层");
        total.setText("6");
        assertToast(act, "所选楼层不能为空!");
        floor.setText("8");
        // The checks run in this order: total above 99, then an empty floor, then floor above
        // total (8 > 6), then an empty total.
        assertToast(act, "楼层不能大于总楼层");
        total.setText("");
        assertToast(act, "请填写总的楼层数");
        // Every confirm was rejected, so step 2 stays open.
        assertTrue(!act.isFinishing());
    }

    @Test
    public void j28MyRoomsListsMineAndOpensDetail() throws Exception {
        long uin = login("13500000005");
        PublishRoomAct pub = Robolectric.buildActivity(PublishRoomAct.class).setup().get();
        fillStep1(pub, "我的小屋");
        pub.findViewById(R.id.btn_confirm).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for RoomDetailAct ensures the publish has finished before the rooms are queried.
        waitStarted(pub, RoomDetailAct.class);
        Room mine = myRooms(uin).get(0);

        MyIssueRoomAct act = Robolectric.buildActivity(MyIssueRoomAct.class).setup().get();
        ListView lv = (ListView) act.findViewById(R.id.lv);
        // The list fills asynchronously; the wait ends once exactly the one published room shows.
        Wait.until(() -> lv.getAdapter().getCount() == 1);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(RoomDetailAct.class.getName(), detail.getComponent().getClassName());
        // Tapping the row opens RoomDetailAct with that room's id; the -1 default makes a missing
        // extra fail.
        assertEquals(mine.id.longValue(), detail.getLongExtra("Key_RoomDetail", -1));
    }

    @Test
    public void j64RegionPickerSingleAndMultipleChoice() {
        // Single choice (PublishRoomAct): a sub-region tap returns region and sub-region at once.
        Intent single = new Intent().putExtra("choosemode", false).putExtra("left", 1).putExtra("right", 1);
        RegionSelectAct1 one = Robolectric.buildActivity(RegionSelectAct1.class, single).setup().get();
        // In single mode, region index 1 and then sub-region index 2 finish the picker at once,
        // returning both names.
        tap(one, R.id.listView, 1);
        tap(one, R.id.listView2, 2);
        assertTrue(one.isFinishing());
        Intent r = shadowOf(one).getResultIntent();
        assertEquals("罗湖区", r.getStringExtra("region"));
        assertEquals("蔡屋围", r.getStringExtra("subRegion"));

        // Multiple choice (PublishRoomAskAct): up to 3 sub-regions, confirmed by the title icon.
        RegionSelectAct1 many = Robolectric.buildActivity(RegionSelectAct1.class,
                new Intent().putExtra("choosemode", true)).setup().get();
        tap(many, R.id.listView2, 0);
        tap(many, R.id.listView2, 1);
        tap(many, R.id.listView2, 2);
        // The fourth tap exceeds the limit of three and is refused with a toast.
        tap(many, R.id.listView2, 3);
        assertEquals("限选3个", ShadowToast.getTextOfLatestToast());
        // Tapping index 2 again unselects it, leaving indexes 0 and 1; the picker stays open until
        // it is confirmed.
        tap(many, R.id.listView2, 2);
        assertTrue(!many.isFinishing());
        // icon2Click confirms; the sub-regions come back joined by '/', so they are split and
        // checked by membership, not by order.
        many.icon2Click();
        Intent m = shadowOf(many).getResultIntent();
        assertEquals("福田区", m.getStringExtra("region"));
        List<String> subs = java.util.Arrays.asList(m.getStringExtra("subRegion").split("/"));
        assertEquals(2, subs.size());
        assertTrue(subs.contains("车公庙") && subs.contains("香蜜湖"));
    }

    // ---- helpers: the user's steps on the screens ----

    /**
     * Logs out whoever is in, then logs phone in and waits for its account data. (A reply still in
     * flight for the previous user can store its session again after the logout, so this repeats.)
     */
    static long login(final String phone) {
        // Logs out again on every poll in which a late reply has restored the old session, and
        // holds once a poll sees isLogin false.
        Wait.until(() -> {
            if (UserLogic.getInstance().isLogin()) {
                UserLogic.getInstance().logoutAndStart("ui");
            }
            return !UserLogic.getInstance().isLogin();
        });
        Accounts.login(phone);
        // The account data must belong to the new phone and match the logged-in uid before any
        // room is queried.
        Wait.until(() -> AccountInfoLogic.getInstance().getUser() != null
                && phone.equals(AccountInfoLogic.getInstance().getUser().phone)
                && UserLogic.getInstance().getUid() == AccountInfoLogic.getInstance().getUser().uin);
        return UserLogic.getInstance().getUid();
    }

    static void fillStep1(PublishRoomAct act, String community) throws Exception {
        // Fills every step-1 field with values that pass its checks: price 3000, reward 300 (under
        // half the price) and a date five days ahead.
        addPhoto(act);
        ((EditText) act.findViewById(R.id.community)).setText(community);
        pickRegion(act);
        ((EditText) act.findViewById(R.id.price)).setText("3000");
        ((EditText) act.findViewById(R.id.reward)).setText("300");
        act.findViewById(R.id.pay_mode).performClick();
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The pay-mode click opens a wheel in a popup, and its OK button accepts the wheel's
        // current choice.
        wheel.getContentView().findViewById(R.id.btn_ok).performClick();
        ((EditText) act.findViewById(R.id.desc)).setText("南北通透的两房，拎包入住，近地铁");
        pickDate(act, 5);
    }

    static void addPhoto(PublishRoomAct act) throws Exception {
        // The photo button starts PhotoListActivity; rather than running it, the test answers that
        // request with a temporary file.
        act.findViewById(R.id.head_photo).performClick();
        Intent pick = shadowOf(act).getNextStartedActivity();
        assertEquals(PhotoListActivity.class.getName(), pick.getComponent().getClassName());
        File f = File.createTempFile("room", ".jpg");
        FileOutputStream out = new FileOutputStream(f);
        // The content includes nanoTime, so photos written by separate calls have different bytes.
        out.write(("photo " + System.nanoTime()).getBytes());
        out.close();
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(f.getAbsolutePath());
        // The result carries the selected paths under PhotoConst.SELECTED_PATHS, so the key must
        // match the string the screen reads.
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("PhotoConst.SELECTED_PATHS", paths));
    }

    static void pickRegion(PublishRoomAct act) {
        act.findViewById(R.id.ll_address).performClick();
        Intent req = shadowOf(act).getNextStartedActivity();
        // The picker is built from the screen's own request, and the picker's result intent is fed
        // back as that request's activity result.
        RegionSelectAct1 region = Robolectric.buildActivity(RegionSelectAct1.class, req).setup().get();
        // Sub-region index 0 of the picker's starting region gives the address label asserted
        // below.
        tap(region, R.id.listView2, 0);
        shadowOf(act).receiveResult(req, Activity.RESULT_OK, shadowOf(region).getResultIntent());
        assertEquals("福田区 车公庙", ((TextView) act.findViewById(R.id.address)).getText().toString());
    }

    static void pickDate(PublishRoomAct act, int daysFromToday) {
        act.findViewById(R.id.ll_check_in_day).performClick();
        // The popup's content holds the confirm Button at child 0 and the DatePicker at child 1;
        // the date is set first, then confirmed.
        ViewGroup root = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over the month and year, e.g. five days after the 29th of a 30-day
        // month is the 4th of the next month; Calendar.MONTH is zero-based, as updateDate expects.
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        ((DatePicker) root.getChildAt(1)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        ((Button) root.getChildAt(0)).performClick();
    }

    static void tap(Activity act, int listId, int position) {
        ListView lv = (ListView) act.findViewById(listId);
        // Builds a fresh row view from the adapter and clicks it, so this relies on the row's own
        // click listener rather than the list's item click.
        lv.getAdapter().getView(position, null, lv).performClick();
    }

    static void assertToast(Activity act, String text) {
        // The reset keeps a toast from an earlier step from matching; idle runs the posted work
        // once before the latest toast is compared.
        ShadowToast.reset();
        act.findViewById(R.id.btn_confirm).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    static Intent waitStarted(Activity act, Class<?> target) {
        // A one-slot array lets the lambda hand the matching intent back out.
        final Intent[] found = new Intent[1];
        Wait.until(() -> {
            // Peeks at the next started intent: a match is taken and kept, and any other is
            // removed so the queue moves on; if the target never appears, Wait.until fails after
            // 15 seconds.
            Intent i = shadowOf(act).peekNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(target.getName())) {
                found[0] = shadowOf(act).getNextStartedActivity();
                return true;
            }
            if (i != null) {
                shadowOf(act).getNextStartedActivity();
            }
            return false;
        });
        assertNotNull(found[0]);
        return found[0];
    }

    /** My rooms as the app reads them (RoomLogic.queryRoom, tenant.roomList), newest first. */
    static List<Room> myRooms(long uin) {
        // nanoTime tags this query; the observer counts only an ok tenant.roomList reply whose
        // first param is this tag, and |= keeps got true once it is set.
        final long call = System.nanoTime();
        final boolean[] got = new boolean[1];
        IUiObserver answer = (cmd, ok, msg, params) -> got[0] |= ok && params[0].equals(call);
        // The observer is registered before the query is sent, so the reply cannot arrive
        // unobserved, and it is removed afterwards.
        UiObserverManager.getInstance().registerEvent("tenant.roomList", answer);
        RoomLogic.getInstance().queryRoom(new QueryRoomReq.Builder().pageSize(100).uin(uin).build(), call);
        Wait.until(() -> got[0]);
        UiObserverManager.getInstance().unregisterEvent("tenant.roomList", answer);
        // Reads the list RoomLogic holds after the tagged reply; a page size of 100 covers every
        // room these tests publish.
        return RoomLogic.getInstance().getRooms();
    }
}
