/*
 * Robolectric tests that drive the room-seek screens and the app's business singletons, then
 * assert what each screen shows, toasts or starts. Most tests publish seeks and rooms through the
 * shared helpers, which block on `call`: it registers an observer for one command on
 * UiObserverManager, runs the sender, waits for a non-null answer and then unregisters. A seek or
 * room belongs to whoever is logged in when it is published, so tests switch `login` between a
 * seeker phone and a landlord phone before each step. Each test uses its own phone numbers, so
 * counts such as the two seeks in j35 come only from that test.
 */
package com.xl.rent.act;

import static com.xl.rent.act.PublishRoomJobsTest.assertToast;
import static com.xl.rent.act.PublishRoomJobsTest.login;
import static com.xl.rent.act.PublishRoomJobsTest.tap;
import static com.xl.rent.act.PublishRoomJobsTest.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennolin.renter.proto.AcceptRecommendResp;
import com.fennolin.renter.proto.CreateOrUpdateRoomResp;
import com.fennolin.renter.proto.CreateOrUpdateRoomSeekResp;
import com.fennolin.renter.proto.RentMode;
import com.fennolin.renter.proto.RentalTrade;
import com.fennolin.renter.proto.Room;
import com.fennolin.renter.proto.RoomSeek;
import com.fennolin.renter.proto.RoomStatus;
import com.fennolin.renter.proto.TipsGroup;
import com.fennolin.renter.proto.UpdateNickNameReq;
import com.xl.rent.R;
import com.xl.rent.Wait;
import com.xl.rent.act.own.req_rent.ReqRentListAct;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.business.MsgLogic;
import com.xl.rent.business.PubRoomLogic;
import com.xl.rent.business.RoomAskRevoteLogic;
import com.xl.rent.business.RoomOperate;
import com.xl.rent.mgr.IUiObserver;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.view.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** J29 publish a seek, J30 its bounty, J31 seek detail (and the landlords' tip of a new seek), J32 recommend a
 * room, J33 ask for the bounty, J34 take back a seek, J35 my seeks. */
@RunWith(RobolectricTestRunner.class)
public class RoomSeekJobsTest {

    @Test
    public void j29PublishSeekOpensTheBountyScreen() {
        // Log in first, because the seek published below belongs to the account that is logged in.
        login("13500000011");
        // setup() runs the activity through create, start and resume, so every view looked up
        // below already exists.
        PublishRoomAskAct act = Robolectric.buildActivity(PublishRoomAskAct.class).setup().get();
        ((EditText) act.findViewById(R.id.title)).setText("求租福田两房");
        ((EditText) act.findViewById(R.id.price)).setText("4500");
        // The "entire" rent-mode choice is what later reaches the seek as RentMode.Whole.
        act.findViewById(R.id.rent_mode_entire).performClick();
        // pickRegions chooses 福田区 and two sub-regions; the region and subRegions asserts further
        // down check this.
        pickRegions(act);
        // Position 2 on the house wheel shows "二房" and becomes rooms = 2 in the saved seek;
        // position 3 on the check-in wheel shows "一个月内".
        pickWheel(act, R.id.houses_line, 2);
        pickWheel(act, R.id.ll_check_in_day, 3);
        assertEquals("二房", ((TextView) act.findViewById(R.id.houses)).getText().toString());
        assertEquals("一个月内", ((TextView) act.findViewById(R.id.check_in_day)).getText().toString());
        ((EditText) act.findViewById(R.id.desc)).setText("希望近地铁，安静，可以做饭");
        // Confirming must start the success screen and finish the form, so the form cannot be
        // submitted a second time from the back stack.
        act.findViewById(R.id.btn_confirm).performClick();
        Intent succ = waitStarted(act, PublishRoomAskSuccAct.class);
        assertTrue(act.isFinishing());
        // The success screen gets the whole saved RoomSeek, with its server id, under the
        // "seek_id" extra.
        RoomSeek seek = (RoomSeek) succ.getSerializableExtra("seek_id");
        assertEquals("求租福田两房", seek.title);
        assertEquals(4500, seek.price.intValue());
        assertEquals(2, seek.rooms.intValue());
        assertEquals(RentMode.Whole.getValue(), seek.rentMode.intValue());
        assertEquals("一个月内", seek.checkInDay);
        assertEquals("福田区", seek.region);
        assertEquals(2, seek.subRegions.size());
        // A newly published seek starts in the Progress status.
        assertEquals(RoomStatus.Progress.getValue(), seek.status.intValue());
    }

    @Test
    public void j29SeekChecksInOrder() {
        login("13500000012");
        // The nickname is set through the app's logic, and the test waits until the cached user
        // shows it before the form is built, so the form reads the new value.
        AccountInfoLogic.getInstance().updateNickName(new UpdateNickNameReq("匿名"));
        Wait.until(() -> "匿名".equals(AccountInfoLogic.getInstance().getUser().nickName));
        PublishRoomAskAct act = Robolectric.buildActivity(PublishRoomAskAct.class).setup().get();
        // Each assertToast step fixes only the field the previous toast named. The sequence
        // therefore proves the checks run in this order: contact, title, price, region, check-in
        // day, description.
        assertToast(act, "联系人不能为空!");
        ((EditText) act.findViewById(R.id.et_nick)).setText("王五");
        assertToast(act, "请填写标题");
        EditText title = (EditText) act.findViewById(R.id.title);
        // The title holds only an ideographic space and a newline. It is rejected as empty, and
        // the field is left empty, as the next assert checks.
        title.setText("\u3000\n");
        assertToast(act, "标题不能为空!");
        assertEquals("", title.getText().toString());
        title.setText("求租");
        assertToast(act, "请填写租金");
        EditText price = (EditText) act.findViewById(R.id.price);
        // A non-numeric price is rejected before its size is checked; 100000 is then rejected as
        // over the budget limit.
        price.setText("五千");
        assertToast(act, "租金必须是数字");
        price.setText("100000");
        assertToast(act, "租金预算不能多于10万");
        price.setText("5000");
        assertToast(act, "请选择区域");
        pickRegions(act);
        // The check-in wheel always holds a value for a new seek ("一周内"); an edited seek may lack one.
        ((TextView) act.findViewById(R.id.check_in_day)).setText("");
        assertToast(act, "请填写入住时间");
        pickWheel(act, R.id.ll_check_in_day, 0);
        ((EditText) act.findViewById(R.id.desc)).setText("短短的 描述");
        // The description has fewer than ten characters, so it fails the length rule even though
        // it is not empty.
        assertToast(act, "描述不能为空! 并且不少于10个字");
    }

    @Test
    public void j30BountyOpensTheSeekDetail() {
        login("13500000013");
        // The seek is published through the logic layer rather than the form, so this test covers
        // only the bounty screen.
        RoomSeek seek = publishSeek("求租南山一房");
        PublishRoomAskSuccAct act = Robolectric.buildActivity(PublishRoomAskSuccAct.class,
                new Intent().putExtra("seek_id", seek).putExtra("is_edit", false)).setup().get();
        ((EditText) act.findViewById(R.id.reward_num)).setText("88");
        act.findViewById(R.id.reward).performClick();
        Intent detail = waitStarted(act, RoomAskDetailActivity.class);
        assertEquals("打赏完成", ShadowToast.getTextOfLatestToast());
        assertEquals(seek.id.longValue(), detail.getLongExtra("roomaskid", 0));
        // The detail is built from the intent that was actually started, so the shown reward
        // "赏金88元" proves the id was carried across.
        RoomAskDetailActivity shown = Robolectric.buildActivity(RoomAskDetailActivity.class, detail).setup().get();
        TextView reward = (TextView) shown.findViewById(R.id.tv_seek_reward);
        Wait.until(() -> "赏金88元".equals(reward.getText().toString()));
    }

    @Test
    public void j30BountyChecks() {
        login("13500000014");
        RoomSeek seek = publishSeek("求租罗湖");
        PublishRoomAskSuccAct act = Robolectric.buildActivity(PublishRoomAskSuccAct.class,
                new Intent().putExtra("seek_id", seek)).setup().get();
        EditText num = (EditText) act.findViewById(R.id.reward_num);
        // Each assertBountyToast step shows one bound: an empty field, −1 below the minimum of 1,
        // and 10000 at or above the maximum.
        assertBountyToast(act, "请输入金额");
        num.setText("-1");
        assertBountyToast(act, "最低打赏金额不能低于1元");
        num.setText("10000");
        assertBountyToast(act, "最多打赏金额要小于1万元");
        // A non-numeric amount gives no toast at all and leaves the screen open; the looper is
        // idled so any posted toast would already show.
        num.setText("十块");
        ShadowToast.reset();
        act.findViewById(R.id.reward).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(!act.isFinishing());
    }

    @Test
    public void j31SeekerSeesRequestTradesAndRecommendationList() {
        // recommended returns {seek, room}: the seek of the first phone and the room that the
        // second phone recommended to it.
        Object[] made = recommended("13500000021", "13500000022");
        RoomSeek seek = (RoomSeek) made[0];
        login("13500000021");
        RoomAskDetailActivity own = Robolectric.buildActivity(RoomAskDetailActivity.class,
                new Intent().putExtra("roomaskid", seek.id)).setup().get();
        TextView recNum = (TextView) own.findViewById(R.id.rentaskRecNum);
        // The count "(1)" appears only after the detail has loaded asynchronously, so it is the
        // wait for every assert below.
        Wait.until(() -> "(1)".equals(recNum.getText().toString()));
        assertEquals(seek.title, ((TextView) own.findViewById(R.id.tv_seek_title)).getText().toString());
        assertEquals("一周内", ((TextView) own.findViewById(R.id.rentaskCheckInDayReal)).getText().toString());
        assertEquals("一房", ((TextView) own.findViewById(R.id.rentaskReqReal)).getText().toString());
        assertEquals("房东给我推荐", ((TextView) own.findViewById(R.id.rentask_rec_list_title)).getText().toString());
        // The owner of the seek gets "编辑" on the right button, while a visitor gets "我要租房给TA" (see
        // j31LandlordInTheSeeksRegionGetsItsTip).
        assertEquals("编辑", ((Button) own.findViewById(R.id.rightButton)).getText().toString());
        assertEquals(1, ((LinearLayout) own.findViewById(R.id.rental_rec_list)).getChildCount());
        own.findViewById(R.id.rentaskRecListScan).performClick();
        RoomAskRecListActivity list = Robolectric.buildActivity(RoomAskRecListActivity.class,
                waitStarted(own, RoomAskRecListActivity.class)).setup().get();
        ListView trades = (ListView) list.findViewById(R.id.recmond_house_list);
        assertEquals(1, trades.getAdapter().getCount());
        // Tapping the only recommended trade must open that room's detail, keyed by the room id
        // under "Key_RoomDetail".
        trades.performItemClick(trades.getAdapter().getView(0, null, trades), 0, 0);
        assertEquals(((Room) made[1]).id.longValue(),
                shadowOf(list).getNextStartedActivity().getLongExtra("Key_RoomDetail", 0));
    }

    @Test
    public void j31LandlordInTheSeeksRegionGetsItsTip() {
        // Two landlords publish rooms in different regions, and a third account publishes a seek
        // in 南山区. Only the landlord whose room is in that region is expected to get a tip.
        login("13500000031");
        publishRoom("南山花园", "南山区");
        login("13500000032");
        publishRoom("罗湖花园", "罗湖区");
        login("13500000033");
        RoomSeek seek = publishSeek("求租南山", "南山区");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        login("13500000032");
        // The observer is registered before pullMsg, so the pull's answer cannot arrive before
        // anyone listens.
        TradeJobsTest.Last pulled = new TradeJobsTest.Last("msg.pull");
        MsgLogic.getInstance().pullMsg();
        pulled.await();
        // After its pull, the 罗湖 landlord has no notification that opens a seek detail.
        assertTrue(!TradeJobsTest.has(nm, RoomAskDetailActivity.class));

        // B's tip comes by the pull at login: its notification opens the seek as a visitor sees it.
        login("13500000031");
        Wait.until(() -> TradeJobsTest.has(nm, RoomAskDetailActivity.class));
        Intent tip = TradeJobsTest.notified(nm, RoomAskDetailActivity.class);
        assertEquals(seek.id.longValue(), tip.getLongExtra("roomaskid", 0));
        RoomAskDetailActivity detail = Robolectric.buildActivity(RoomAskDetailActivity.class, tip).setup().get();
        Button right = (Button) detail.findViewById(R.id.rightButton);
        // A landlord who does not own the seek sees "我要租房给TA"; tapping it opens RecommendRoomAct
        // because this landlord already has a room.
        Wait.until(() -> "我要租房给TA".equals(right.getText().toString()));
        assertEquals("求租南山", ((TextView) detail.findViewById(R.id.tv_seek_title)).getText().toString());
        right.performClick();
        waitStarted(detail, RecommendRoomAct.class);

        // The same tip also lands in the MY_ROOM tip group; its only row names the seek, and
        // tapping it opens the seek by id.
        TradeTipsAct tips = Robolectric.buildActivity(TradeTipsAct.class, new Intent()
                .putExtra("type_tipsgroup", TipsGroup.TIPS_GROUP_MY_ROOM.getValue())).setup().get();
        ListView lv = (ListView) tips.findViewById(R.id.lv_tradetips);
        Wait.until(() -> lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertTrue(((TextView) row.findViewById(R.id.tv_message)).getText().toString().endsWith("发布了求租：求租南山"));
        lv.performItemClick(row, 0, 0);
        assertEquals(seek.id.longValue(), shadowOf(tips).getNextStartedActivity().getLongExtra("roomaskid", 0));
    }

    @Test
    public void j32RecommendMyRoomToASeeker() {
        login("13500000015");
        RoomSeek seek = publishSeek("求租宝安");
        Intent toDetail = new Intent().putExtra("roomaskid", seek.id);

        // A landlord with no room is offered PublishRoomAct ("立即创建").
        login("13500000016");
        // This landlord has no room yet, so the right button leads to a dialog, and its positive
        // button opens PublishRoomAct.
        RoomAskDetailActivity detail = Robolectric.buildActivity(RoomAskDetailActivity.class, toDetail).setup().get();
        Button right = (Button) detail.findViewById(R.id.rightButton);
        Wait.until(() -> "我要租房给TA".equals(right.getText().toString()));
        right.performClick();
        // The dialog is created asynchronously, so the wait checks both that a dialog exists and
        // that its message matches.
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "您还没有房源,请先创建一条房源".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitStarted(detail, PublishRoomAct.class);

        // With a room in progress the tap lists it in RecommendRoomAct; one must be picked.
        publishRoom("西乡花园");
        right.performClick();
        ActivityController<RecommendRoomAct> recScreen = Robolectric.buildActivity(RecommendRoomAct.class,
                waitStarted(detail, RecommendRoomAct.class)).setup();
        RecommendRoomAct rec = recScreen.get();
        ListView rooms = (ListView) rec.findViewById(R.id.recommend_room_list_view);
        assertEquals(1, rooms.getAdapter().getCount());
        ShadowToast.reset();
        // Submitting with no room selected only toasts "请选择一处房源"; clicking the row view is what
        // selects the room.
        rec.findViewById(R.id.recommend_room_submit).performClick();
        assertEquals("请选择一处房源", ShadowToast.getTextOfLatestToast());
        rooms.getAdapter().getView(0, null, rooms).performClick();
        rec.findViewById(R.id.recommend_room_submit).performClick();
        Wait.until(() -> rec.isFinishing());
        // The finished screen is destroyed before the toast is checked. A freshly built detail
        // then shows the recommendation as waiting for the seeker.
        recScreen.destroy();
        assertEquals("推荐成功", ShadowToast.getTextOfLatestToast());
        RoomAskDetailActivity after = Robolectric.buildActivity(RoomAskDetailActivity.class, toDetail).setup().get();
        Button left = (Button) after.findViewById(R.id.leftButton);
        Wait.until(() -> "等待对方同意...".equals(left.getText().toString()));
    }

    @Test
    public void j33AskTheSeekerForTheBounty() {
        // Index 0 of recommended's result is the seek; the room it also returns is not needed
        // here.
        RoomSeek seek = (RoomSeek) recommended("13500000023", "13500000024")[0];
        Intent toDetail = new Intent().putExtra("roomaskid", seek.id);
        login("13500000023");
        // The seeker accepts the recommendation by the trade id read from the seek detail answer,
        // and the accepted trade is kept for the refusal step.
        RentalTrade trade = ((AcceptRecommendResp) call("tenant.acceptRecommend",
                () -> RoomOperate.getInstance().acceptRecommend(ownTradeId(seek.id)))[0]).trade;
        login("13500000024");
        RoomAskDetailActivity landlord = Robolectric.buildActivity(RoomAskDetailActivity.class, toDetail).setup().get();
        Button l = (Button) landlord.findViewById(R.id.leftButton);
        Button r = (Button) landlord.findViewById(R.id.rightButton);
        // After acceptance, the landlord's left button dials the seeker's phone and the right
        // button asks for the bounty.
        Wait.until(() -> "求打赏".equals(r.getText().toString()));
        assertEquals("联系TA", l.getText().toString());
        l.performClick();
        assertEquals("tel:13500000023", shadowOf(landlord).getNextStartedActivity().getDataString());
        // Asking turns the left button into a waiting status and hides the right button, so the
        // bounty can be asked for only once.
        r.performClick();
        Wait.until(() -> "等待对方支付...".equals(l.getText().toString()));
        assertEquals("请求成功，等待对方支付", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, r.getVisibility());

        // The status line follows the trade: the seeker refuses to pay.
        login("13500000023");
        // Refusing is done by trade id under the seeker's session; the landlord's rebuilt detail
        // then shows the refusal.
        call("tenant.refuseReward", () -> RoomOperate.getInstance().refuseReward(trade.id));
        login("13500000024");
        RoomAskDetailActivity refused = Robolectric.buildActivity(RoomAskDetailActivity.class, toDetail).setup().get();
        Button rl = (Button) refused.findViewById(R.id.leftButton);
        Wait.until(() -> "对方拒绝支付".equals(rl.getText().toString()));
    }

    @Test
    public void j34TakeBackSeekAnswers() {
        login("13500000017");
        RoomSeek seek = publishSeek("求租龙华");
        // Taking the seek back answers with the seek id as its first parameter.
        Object[] answer = call("tenant.takebackRentalAsk", () -> RoomAskRevoteLogic.getInstance().roomSeekRevote(seek.id));
        assertEquals(seek.id, answer[0]);
        RoomAskDetailActivity detail = Robolectric.buildActivity(RoomAskDetailActivity.class,
                new Intent().putExtra("roomaskid", seek.id)).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.tv_seek_title);
        Wait.until(() -> "求租龙华".equals(title.getText().toString()));
        // A seek that has been taken back shows no right button, even to its own seeker.
        assertEquals(View.GONE, detail.findViewById(R.id.rightButton).getVisibility());
    }

    @Test
    public void j35MySeeksListAndOpenDetail() {
        login("13500000018");
        publishSeek("第一条求租");
        RoomSeek second = publishSeek("第二条求租");
        // Both seeks were published by this account; row 0 of the list is the one published
        // second.
        ReqRentListAct act = Robolectric.buildActivity(ReqRentListAct.class).setup().get();
        ListView lv = (ListView) act.findViewById(R.id.lv);
        Wait.until(() -> lv.getAdapter().getCount() == 2);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(RoomAskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(second.id.longValue(), detail.getLongExtra("roomaskid", 0));
    }

    // ---- helpers ----

    /** Region line → RegionSelectAct1 (multiple choice): 福田区, two sub-regions, confirmed by the title icon. */
    static void pickRegions(PublishRoomAskAct act) {
        // The region row starts RegionSelectAct1 for a result. The same request intent is later
        // passed to receiveResult, so the form's result handler sees the selector's answer.
        act.findViewById(R.id.region_line).performClick();
        Intent req = shadowOf(act).getNextStartedActivity();
        RegionSelectAct1 region = Robolectric.buildActivity(RegionSelectAct1.class, req).setup().get();
        // The first two rows of listView2 are tapped for two sub-regions, and icon2Click confirms
        // them.
        tap(region, R.id.listView2, 0);
        tap(region, R.id.listView2, 1);
        region.icon2Click();
        shadowOf(act).receiveResult(req, Activity.RESULT_OK, shadowOf(region).getResultIntent());
    }

    /** Opens the wheel popup of a row, turns it to position and presses OK. */
    static void pickWheel(Activity act, int rowId, int position) {
        act.findViewById(rowId).performClick();
        // The wheel opens as a PopupWindow, found as the latest one the application shadow
        // recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WheelView wheel = (WheelView) popup.getContentView().findViewById(R.id.wheelview_user);
        wheel.setSelection(position);
        popup.getContentView().findViewById(R.id.btn_ok).performClick();
    }

    /**
     * Toasts are reset first, so only a toast from this tap can match; the main looper is idled so
     * a posted toast is shown before it is read.
     */
    static void assertBountyToast(PublishRoomAskSuccAct act, String text) {
        ShadowToast.reset();
        act.findViewById(R.id.reward).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Sends through the app's logic and waits for the event's successful answer. */
    static Object[] call(String cmd, Runnable send) {
        // A one-element array holds the answer, because the lambda cannot assign a local variable;
        // got[0] stays null until the command answers.
        final Object[][] got = new Object[1][];
        IUiObserver answer = (c, ok, msg, params) -> {
            // Any failed answer fails the test at once, with the command name and the server
            // message.
            assertTrue(cmd + ": " + msg, ok);
            got[0] = params;
        };
        UiObserverManager.getInstance().registerEvent(cmd, answer);
        send.run();
        Wait.until(() -> got[0] != null);
        // The observer is unregistered after the answer, so later answers to the same command do
        // not overwrite it.
        UiObserverManager.getInstance().unregisterEvent(cmd, answer);
        return got[0];
    }

    static RoomSeek publishSeek(String title) {
        return publishSeek(title, "宝安区");
    }

    /**
     * Every field except title and region is fixed. The 一周内 check-in day and the single room are
     * what j31SeekerSeesRequestTradesAndRecommendationList reads back as "一周内" and "一房".
     */
    static RoomSeek publishSeek(String title, String region) {
        RoomSeek in = new RoomSeek.Builder().title(title).price(3000).rooms(1).checkInDay("一周内")
                .rentMode(RentMode.None.getValue()).region(region).subRegions(Arrays.asList("西乡"))
                .province("广东省").city("深圳市").extraNote("安静整洁，交通方便，近公司").build();
        return ((CreateOrUpdateRoomSeekResp) call("tenant.addOrUpdateRentalAsk",
                () -> PubRoomLogic.getInstance().pubRoomSeek(in))[0]).roomSeek;
    }

    static Room publishRoom(String community) {
        return publishRoom(community, "宝安区");
    }

    static Room publishRoom(String community, String region) {
        // The check-in time is now plus 86400000 ms, that is 24 × 60 × 60 × 1000, or one day
        // ahead.
        Room in = new Room.Builder().community(community).region(region).subRegion("西乡").price(2000).reward(100)
                .rentMode(RentMode.Whole.getValue()).desc("整洁明亮，家电齐全，随时入住").payTimes(1).depositTimes(1)
                .province("广东省").city("深圳市").checkInDay(System.currentTimeMillis() + 86400000L).build();
        return ((CreateOrUpdateRoomResp) call("tenant.addOrUpdateRentalRoom",
                () -> PubRoomLogic.getInstance().pubRoom(in))[0]).room;
    }

    /** The seeker publishes a seek, the landlord a room and recommends it (app logic); returns {seek, room}. */
    static Object[] recommended(String seekerPhone, String landlordPhone) {
        login(seekerPhone);
        RoomSeek seek = publishSeek("求租" + seekerPhone);
        login(landlordPhone);
        Room room = publishRoom("花园" + landlordPhone);
        // The landlord, still logged in, recommends the room to the seek with an empty third
        // argument.
        call("tenant.addRoomSuggest", () -> RoomOperate.getInstance().recommendRoom(seek.id, room.id, ""));
        return new Object[]{seek, room};
    }

    /** The seeker's trade on its seek, as the detail answer (tenant.rentalAskDetail) carries it. */
    static long ownTradeId(long seekId) {
        Object[] answer = call("tenant.rentalAskDetail",
                () -> com.xl.rent.business.RoomAskDetailLogic.getInstance().roomSeekDetail(seekId));
        // The detail answer carries the QueryRoomAskResp at index 1. Its first trade is the
        // seeker's trade, and after recommended() there is exactly one.
        return ((com.fennolin.renter.proto.QueryRoomAskResp) answer[1]).trades.get(0).id;
    }
}
