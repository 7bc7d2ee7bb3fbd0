/*
 * Robolectric tests of the owner–tenant trade: applying to view a room, agreeing, asking for the
 * reward, paying or refusing it, accepting a recommended room, and the tips and notifications each
 * step posts. Each request goes through a business singleton after a Last observer for its command
 * has been registered, and Last.await then asserts the answer succeeded. `as` logs out and waits
 * for uid 0 before logging in, because owner and tenant share one session and take turns. Screens
 * are built from intents and asserted once their async loads settle; `has` and `notified` find the
 * posted notification that opens a given screen and are also used by RoomSeekJobsTest.
 */
package com.xl.rent.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fennolin.renter.proto.ApplyRoomResp;
import com.fennolin.renter.proto.CreateOrUpdateRoomResp;
import com.fennolin.renter.proto.CreateOrUpdateRoomSeekResp;
import com.fennolin.renter.proto.RecommendRoomResp;
import com.fennolin.renter.proto.RentMode;
import com.fennolin.renter.proto.Room;
import com.fennolin.renter.proto.RoomSeek;
import com.fennolin.renter.proto.TipsGroup;
import com.xl.rent.Accounts;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.Wait;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.business.PayLogic;
import com.xl.rent.business.PubRoomLogic;
import com.xl.rent.business.RoomOperate;
import com.xl.rent.business.TradeTipsLogic;
import com.xl.rent.business.UserLogic;
import com.xl.rent.mgr.IUiObserver;
import com.xl.rent.mgr.UiObserverManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {

    private static int accounts;
    private static String OWNER, TENANT;

    /** Each test its own owner and tenant: a login's message pull brings that test's tips only. */
    @Before
    public void newAccounts() {
        accounts++;
        // With the counter at 3, the middle is the seven-digit 0000003, so the owner and tenant
        // phones differ only in the final 1 or 2.
        OWNER = String.format("134%07d1", accounts);
        TENANT = String.format("134%07d2", accounts);
    }

    /** Records the last answer to one event, as a screen would receive it. */
    static class Last implements IUiObserver {
        /**
         * These fields are volatile because they are written in onEvent and read by the waiting
         * loop; got is written last.
         */
        volatile boolean got, ret;
        volatile Object[] data;

        /**
         * Construct a Last before sending the request, because it listens only from registration
         * on.
         */
        Last(String event) {
            UiObserverManager.getInstance().registerEvent(event, this);
        }

        @Override
        public void onEvent(String cmd, boolean success, String msg, Object[] params) {
            ret = success;
            data = params;
            // Setting got after ret and data means that await, once it sees got, also sees the
            // answer's values.
            got = true;
        }

        /**
         * Returns the answer's parameters only after asserting that it succeeded, so callers can
         * cast index 0 directly.
         */
        Object[] await() {
            Wait.until(() -> got);
            assertTrue(ret);
            return data;
        }
    }

    /** Switches the session to the user of this phone. */
    static long as(String phone) {
        // Logs out only when a session exists, and waits for uid 0, so the new login does not
        // overlap the old session.
        if (UserLogic.getInstance().isLogin()) {
            UserLogic.getInstance().logoutAndStart("ui");
            Wait.until(() -> UserLogic.getInstance().getUid() == 0);
        }
        return Accounts.login(phone);
    }

    /**
     * Apart from the reward, the room is fixed; its region, sub-region and community give the
     * place text "南山区西丽桃源村" checked in j25.
     */
    static Room publishRoom(int reward) {
        Last l = new Last("tenant.addOrUpdateRentalRoom");
        PubRoomLogic.getInstance().pubRoom(new Room.Builder().rentMode(RentMode.Whole.getValue())
                .community("桃源村").province("广东").city("深圳").region("南山区").subRegion("西丽")
                .rooms(2).offices(1).wcs(1).area(60.0).price(3000).payTimes(3).depositTimes(1)
                .reward(reward).desc("两房一厅，近地铁，采光好").contactMan("房东").build());
        return ((CreateOrUpdateRoomResp) l.await()[0]).room;
    }

    /** The tenant applies to the owner's new room through the app's logic; returns the trade id. */
    static long apply(Room room) {
        Last l = new Last("tenant.addRentalApply");
        RoomOperate.getInstance().applyRoom(room.id, "");
        // The apply answer carries the new trade; its id is what the owner's accept and reward
        // calls use.
        return ((ApplyRoomResp) l.await()[0]).trade.id;
    }

    static RoomDetailAct openRoom(long roomId) {
        Intent in = new Intent(App.getApp(), RoomDetailAct.class).putExtra("Key_RoomDetail", roomId);
        RoomDetailAct act = Robolectric.buildActivity(RoomDetailAct.class, in).setup().get();
        // The bottom button turning visible is taken as the sign that the detail's data has
        // loaded.
        Wait.until(() -> act.findViewById(R.id.button).getVisibility() == View.VISIBLE);
        return act;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The activity overload searches the window's decor view, so views outside the content layout
     * are found too.
     */
    static String text(android.app.Activity act, int id) {
        return text(act.getWindow().getDecorView(), id);
    }

    static Intent next(android.app.Activity act) {
        Intent in = shadowOf(act).getNextStartedActivity();
        assertNotNull(in);
        return in;
    }

    static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        v.performClick();
    }

    /**
     * Depth-first search that returns the first TextView whose text matches exactly, or null if
     * none does.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Presses the positive button of the most recent alert dialog; callers use it right after a
     * tap that opens a confirmation.
     */
    static void confirm() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void toast(String text) {
        Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Requests fresh account data, waits for the answer, then reads newBalance from the user
     * cached by AccountInfoLogic.
     */
    static double balance() {
        Last l = new Last("account.accountData");
        AccountInfoLogic.getInstance().getAccountData();
        l.await();
        return AccountInfoLogic.getInstance().getUser().newBalance;
    }

    /**
     * The recharge answer carries the order number at index 1. The balance is read before the
     * order is finished, and the wait ends once it has risen by the amount; for example, from 0
     * with amount 100 it waits until 100 or more.
     */
    static void topUp(double amount) {
        Last l = new Last("component.recharge");
        PayLogic.getInstance().recharge(UserLogic.getInstance().getUid(), amount, "wx", "127.0.0.1");
        long orderNo = (Long) l.await()[1];
        double before = balance();
        PayLogic.getInstance().finishChargeReq(orderNo, true, 0, "wx");
        Wait.until(() -> balance() >= before + amount);
    }

    /** Owner publishes, tenant applies, owner agrees and asks for the reward; ends as the tenant. */
    static long tradeAtRequestPay(int reward) {
        as(OWNER);
        Room room = publishRoom(reward);
        as(TENANT);
        long tradeId = apply(room);
        as(OWNER);
        Last agreed = new Last("tenant.acceptApply");
        RoomOperate.getInstance().acceptApply(tradeId);
        agreed.await();
        Last asked = new Last("tenant.applyReward");
        RoomOperate.getInstance().applyReward(tradeId);
        asked.await();
        as(TENANT);
        return room.id;
    }

    @Test
    public void j21TenantAppliesToViewFromRoomDetail() {
        as(OWNER);
        Room room = publishRoom(50);
        RoomDetailAct own = openRoom(room.id);
        assertEquals("编辑", text(own, R.id.bottom_func_right));
        as(TENANT);
        RoomDetailAct act = openRoom(room.id);
        assertEquals("申请看房", text(act, R.id.bottom_func_right));
        act.findViewById(R.id.bottom_func_right).performClick();
        // The apply sheet is the latest Dialog; its notice text is asserted, and its "申请" text is
        // clicked to send the request.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(find(sheet.getWindow().getDecorView(), "对方同意看房后将获取双方联系方式"));
        clickText(sheet.getWindow().getDecorView(), "申请");
        toast("申请成功");
        Wait.until(() -> "等待对方同意...".equals(text(act, R.id.bottom_func_left))
                && act.findViewById(R.id.button).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, act.findViewById(R.id.bottom_func_right).getVisibility());
    }

    @Test
    public void j22OwnerAcceptsThenAsksForTheReward() {
        as(OWNER);
        Room room = publishRoom(40);
        as(TENANT);
        apply(room);
        as(OWNER);
        RoomDetailAct detail = openRoom(room.id);
        // The owner's detail counts the one application.
        assertEquals("申请看房(1)", text(detail, R.id.room_interest_size));
        detail.findViewById(R.id.look_room_size).performClick();
        RoomDetailRentalList list = Robolectric.buildActivity(RoomDetailRentalList.class, next(detail)).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.room_detail_rental_listview);
        // Measuring and laying out the ListView makes it create its row views; without this,
        // getChildAt(0) has nothing to return.
        lv.measure(0, 0);
        lv.layout(0, 0, 480, 800);
        assertEquals("申请看房", text(lv.getChildAt(0), R.id.room_detail_rental_status));
        lv.getChildAt(0).performClick();
        RoomDetailSingleTradeAct trade = Robolectric.buildActivity(RoomDetailSingleTradeAct.class, next(list)).setup().get();
        Button op = (Button) trade.findViewById(R.id.rental_interest_operation);
        assertEquals("同意看房申请", op.getText().toString());
        op.performClick();
        toast("已同意，快与TA联系吧!");
        // After the agreement, the same button asks the tenant for the reward and the call button
        // appears.
        assertEquals("租客确认订房，申请支付赏金", op.getText().toString());
        assertEquals(View.VISIBLE, trade.findViewById(R.id.status_req_call).getVisibility());
        op.performClick();
        toast("请求已发出");
        // Once the reward has been asked for, the button is hidden and the pay status waits for
        // the tenant.
        assertEquals(View.GONE, op.getVisibility());
        assertEquals("等待对方支付...", text(trade, R.id.status_desc_pay));
        trade.findViewById(R.id.status_req_call).performClick();
        Intent dial = next(trade);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + TENANT, dial.getData().toString());
    }

    @Test
    public void j23TenantPaysTheRewardWhichMovesToTheOwner() {
        as(OWNER);
        double ownerBefore = balance();
        // The owner's balance is read before the trade starts, so the transfer can be checked as
        // an exact difference.
        long roomId = tradeAtRequestPay(30);
        topUp(100);
        double tenantBefore = balance();
        RoomDetailAct detail = openRoom(roomId);
        assertEquals("联系招租人", text(detail, R.id.bottom_func_left));
        assertEquals("支付赏金", text(detail, R.id.bottom_func_right));
        detail.findViewById(R.id.bottom_func_left).performClick();
        assertEquals("tel:" + OWNER, next(detail).getData().toString());
        detail.findViewById(R.id.bottom_func_right).performClick();
        RewardPayAct pay = Robolectric.buildActivity(RewardPayAct.class, next(detail)).setup().get();
        // The pay screen shows the reward as a negative amount; with a reward of 30 it reads
        // "-30".
        assertEquals("-30", text(pay, R.id.rewardText));
        clickText(pay.getWindow().getDecorView(), "支付");
        confirm();
        toast("支付成功");
        assertTrue(pay.isFinishing());
        Wait.until(() -> "已同意支付".equals(text(detail, R.id.bottom_func_left))
                && detail.findViewById(R.id.button).getVisibility() == View.VISIBLE);
        // Doubles are compared with a tolerance of 0.001. For example, a tenant at 100 after the
        // top-up ends at 70, and the owner gains the same 30.
        assertEquals(tenantBefore - 30, balance(), 0.001);
        as(OWNER);
        assertEquals(ownerBefore + 30, balance(), 0.001);
        // the AGREE_PAY tip opens the owner's trade, now done
        NotificationManager nm = (NotificationManager) App.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        // The owner's notification routes to the single-trade screen, which shows the reward as
        // collected and hides its operation button.
        Wait.until(() -> has(nm, RoomDetailSingleTradeAct.class));
        RoomDetailSingleTradeAct done = Robolectric.buildActivity(RoomDetailSingleTradeAct.class,
                notified(nm, RoomDetailSingleTradeAct.class)).setup().get();
        Wait.until(() -> "赏金已领取，请注意查收".equals(text(done, R.id.status_desc_pay)));
        assertEquals(View.GONE, done.findViewById(R.id.rental_interest_operation).getVisibility());
    }

    @Test
    public void j23ShortBalanceThenRefuseAndSettledStates() {
        // The reward of 5000 is above the tenant's balance, because this test never tops up that
        // new account, so paying fails with "账户余额不足".
        long roomId = tradeAtRequestPay(5000);
        // the APPLY_PAY tip opens the pay screen by trade id
        NotificationManager nm = (NotificationManager) App.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        Wait.until(() -> has(nm, RewardPayAct.class));
        Intent byTip = notified(nm, RewardPayAct.class);
        RewardPayAct pay = Robolectric.buildActivity(RewardPayAct.class, byTip).setup().get();
        Wait.until(() -> "-5000".equals(text(pay, R.id.rewardText)));
        clickText(pay.getWindow().getDecorView(), "支付");
        confirm();
        toast("账户余额不足");
        // A failed payment leaves the pay screen open, so the tenant can still refuse.
        assertTrue(!pay.isFinishing());
        clickText(pay.getWindow().getDecorView(), "拒绝支付");
        confirm();
        toast("拒绝支付成功");
        assertTrue(pay.isFinishing());
        RoomDetailAct detail = openRoom(roomId);
        assertEquals("已拒绝支付", text(detail, R.id.bottom_func_left));
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_func_right).getVisibility());
        // Rebuilding the pay screen from the same tip intent shows the settled, refused state with
        // only one button.
        RewardPayAct settled = Robolectric.buildActivity(RewardPayAct.class, byTip).setup().get();
        Wait.until(() -> "您已拒绝支付".equals(text(settled, R.id.button_left)));
        assertEquals(View.GONE, settled.findViewById(R.id.button_right).getVisibility());
        // the owner's REFUSE_PAY tip opens the trade in its refused state
        as(OWNER);
        Wait.until(() -> has(nm, RoomDetailSingleTradeAct.class));
        RoomDetailSingleTradeAct trade = Robolectric.buildActivity(RoomDetailSingleTradeAct.class,
                notified(nm, RoomDetailSingleTradeAct.class)).setup().get();
        Wait.until(() -> text(trade, R.id.status_desc_pay).startsWith("对方拒绝支付"));
    }

    @Test
    public void j24TenantAcceptsARecommendedRoom() {
        as(TENANT);
        Last seekDone = new Last("tenant.addOrUpdateRentalAsk");
        PubRoomLogic.getInstance().pubRoomSeek(new RoomSeek.Builder().rentMode(RentMode.None.getValue())
                .title("求租南山两房").price(3500).province("广东").city("深圳").region("南山区")
                .subRegions(Collections.singletonList("西丽")).rooms(2).checkInDay("一周内")
                .extraNote("希望近地铁，安静").reward(0).build());
        long seekId = ((CreateOrUpdateRoomSeekResp) seekDone.await()[0]).roomSeek.id;
        as(OWNER);
        Room room = publishRoom(20);
        Last rec = new Last("tenant.addRoomSuggest");
        RoomOperate.getInstance().recommendRoom(seekId, room.id, "");
        rec.await();
        as(TENANT);
        RoomDetailAct act = openRoom(room.id);
        // A room recommended to the tenant's seek shows "感兴趣" instead of "申请看房"; accepting it
        // turns that button into a call to the owner.
        assertEquals("感兴趣", text(act, R.id.bottom_func_right));
        act.findViewById(R.id.bottom_func_right).performClick();
        toast("您可以联系TA了");
        Wait.until(() -> "联系招租人".equals(text(act, R.id.bottom_func_right))
                && act.findViewById(R.id.button).getVisibility() == View.VISIBLE);
        act.findViewById(R.id.bottom_func_right).performClick();
        Intent dial = next(act);
        assertEquals("tel:" + OWNER, dial.getData().toString());
    }

    @Test
    public void j23SeekTradePaysItsRoomsRewardOnEveryScreen() {
        as(OWNER);
        double ownerBefore = balance();
        as(TENANT);
        Last seekDone = new Last("tenant.addOrUpdateRentalAsk");
        PubRoomLogic.getInstance().pubRoomSeek(new RoomSeek.Builder().rentMode(RentMode.None.getValue())
                .title("求租南山一房").price(3000).province("广东").city("深圳").region("南山区").rooms(1)
                .checkInDay("一周内").extraNote("希望近地铁，安静").reward(120).build());
        long seekId = ((CreateOrUpdateRoomSeekResp) seekDone.await()[0]).roomSeek.id;
        topUp(500);
        double tenantBefore = balance();
        as(OWNER);
        Room room = publishRoom(420);
        Last rec = new Last("tenant.addRoomSuggest");
        RoomOperate.getInstance().recommendRoom(seekId, room.id, "");
        // The recommend answer lists trades; the first is this room's trade, and a second room
        // with reward 300 is then recommended to the same seek.
        long tradeId = ((RecommendRoomResp) rec.await()[0]).trade.get(0).id;
        Last other = new Last("tenant.addRoomSuggest");
        RoomOperate.getInstance().recommendRoom(seekId, publishRoom(300).id, "");
        other.await();
        as(TENANT);
        Last agreed = new Last("tenant.acceptRecommend");
        RoomOperate.getInstance().acceptRecommend(tradeId);
        agreed.await();
        as(OWNER);
        Last asked = new Last("tenant.applyReward");
        RoomOperate.getInstance().applyReward(tradeId);
        asked.await();
        as(TENANT);
        NotificationManager nm = (NotificationManager) App.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        // The wait covers both the notification and the tip text, because they can arrive
        // separately.
        Wait.until(() -> has(nm, RewardPayAct.class) && TradeTipsLogic.getInstance().getTradeTips(
                TipsGroup.TIPS_GROUP_RENTER_ASK).stream().anyMatch(t -> t.msgContent.endsWith("请求您支付赏金420元")));
        RewardPayAct byTip = Robolectric.buildActivity(RewardPayAct.class, notified(nm, RewardPayAct.class)).setup().get();
        Wait.until(() -> "-420".equals(text(byTip, R.id.rewardText)));
        // the seek's rows show each recommended room's own reward
        RoomAskDetailActivity seek = Robolectric.buildActivity(RoomAskDetailActivity.class,
                new Intent().putExtra("roomaskid", seekId)).setup().get();
        ViewGroup rows = (ViewGroup) seek.findViewById(R.id.rental_rec_list);
        Wait.until(() -> rows.getChildCount() == 2);
        Set<String> rewards = new HashSet<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each recommended row shows its own room's reward, so the set must be exactly {"420",
            // "300"}.
            rewards.add(text(rows.getChildAt(i), R.id.xuanshangReal));
        }
        assertEquals(new HashSet<String>(Arrays.asList("420", "300")), rewards);
        RoomDetailAct detail = openRoom(room.id);
        assertEquals("支付赏金", text(detail, R.id.bottom_func_right));
        detail.findViewById(R.id.bottom_func_right).performClick();
        RewardPayAct pay = Robolectric.buildActivity(RewardPayAct.class, next(detail)).setup().get();
        assertEquals("-420", text(pay, R.id.rewardText));
        clickText(pay.getWindow().getDecorView(), "支付");
        confirm();
        toast("支付成功");
        // With a top-up of 500 and a payment of 420, the tenant's balance drops by 420 and the
        // owner's rises by 420.
        assertEquals(tenantBefore - 420, balance(), 0.001);
        as(OWNER);
        assertEquals(ownerBefore + 420, balance(), 0.001);
    }

    @Test
    public void j25MyApplicationsListOpensTheRoomAndTheTips() {
        as(OWNER);
        Room room = publishRoom(10);
        as(TENANT);
        apply(room);
        QueryMyApplyAct act = Robolectric.buildActivity(QueryMyApplyAct.class).setup().get();
        ListView lv = (ListView) act.findViewById(R.id.lv);
        // The wait covers both a filled adapter and a visible list container before the rows are
        // laid out.
        Wait.until(() -> lv.getAdapter().getCount() > 0 && ((View) lv.getParent()).getVisibility() == View.VISIBLE);
        lv.measure(0, 0);
        lv.layout(0, 0, 480, 2000);
        assertEquals(act.getString(R.string.myapply_wait), text(lv.getChildAt(0), R.id.tv_status));
        assertEquals("南山区西丽桃源村", text(lv.getChildAt(0), R.id.tv_place));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent open = next(act);
        assertEquals(RoomDetailAct.class.getName(), open.getComponent().getClassName());
        assertEquals(room.id.longValue(), open.getLongExtra("Key_RoomDetail", 0));
        RoomDetailAct detail = Robolectric.buildActivity(RoomDetailAct.class, open).setup().get();
        Wait.until(() -> "等待对方同意...".equals(text(detail, R.id.bottom_func_left)));
        // The title icon opens the tip list in the PRIVET_ROOM group.
        act.icon2Click();
        Intent tips = next(act);
        assertEquals(TradeTipsAct.class.getName(), tips.getComponent().getClassName());
        assertEquals(TipsGroup.TIPS_GROUP_PRIVET_ROOM.getValue(), tips.getIntExtra("type_tipsgroup", 0));
    }

    /**
     * Scans every posted notification and compares the component of its saved content intent with
     * the screen's class name.
     */
    static boolean has(NotificationManager nm, Class<?> screen) {
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName().equals(screen.getName())) {
                return true;
            }
        }
        return false;
    }

    /** The intent of the posted notification that opens this screen. */
    static Intent notified(NotificationManager nm, Class<?> screen) {
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            Intent in = shadowOf(n.contentIntent).getSavedIntent();
            if (in.getComponent().getClassName().equals(screen.getName())) {
                return in;
            }
        }
        throw new AssertionError("no notification for " + screen.getSimpleName());
    }

    @Test
    public void j26EachTradeTipNotificationOpensItsOwnTrade() {
        as(OWNER);
        // Two rooms with reward 0 and two applications give the owner two notifications, each
        // carrying its own trade id.
        Room first = publishRoom(0), second = publishRoom(0);
        as(TENANT);
        long one = apply(first), two = apply(second);
        as(OWNER);
        NotificationManager nm = (NotificationManager) App.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        Set<Long> opened = new HashSet<Long>();
        Wait.until(() -> shadowOf(nm).getAllNotifications().size() == 2);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            opened.add(shadowOf(n.contentIntent).getSavedIntent().getLongExtra("Key_Single_Trade_Id", 0));
        }
        assertEquals(new HashSet<Long>(Arrays.asList(one, two)), opened);
    }

    @Test
    public void j26TradeTipsArriveNotifyBadgeAndOpenTheirScreens() {
        as(OWNER);
        Room room = publishRoom(0);
        as(TENANT);
        long tradeId = apply(room);
        as(OWNER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the apply tip (group MY_ROOM) arrives by msg.pull after login
        Wait.until(() -> TradeTipsLogic.getInstance().getTradeTips(TipsGroup.TIPS_GROUP_MY_ROOM).size() > 0
                && TradeTipsLogic.getInstance().showRedTips());
        // The badge on the main screen appears once the tips have arrived.
        Wait.until(() -> main.findViewById(R.id.tv_msg_number04).getVisibility() == View.VISIBLE);
        NotificationManager nm = (NotificationManager) App.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent routed = notified(nm, RoomDetailSingleTradeAct.class);
        assertEquals(RoomDetailSingleTradeAct.class.getName(), routed.getComponent().getClassName());
        assertEquals(tradeId, routed.getLongExtra("Key_Single_Trade_Id", 0));

        Intent in = new Intent(App.getApp(), TradeTipsAct.class)
                .putExtra("type_tipsgroup", TipsGroup.TIPS_GROUP_MY_ROOM.getValue());
        TradeTipsAct tips = Robolectric.buildActivity(TradeTipsAct.class, in).setup().get();
        ListView lv = (ListView) tips.findViewById(R.id.lv_tradetips);
        Wait.until(() -> lv.getAdapter().getCount() > 0);
        // Opening the tip list clears the badge.
        Wait.until(() -> main.findViewById(R.id.tv_msg_number04).getVisibility() == View.GONE);
        lv.measure(0, 0);
        lv.layout(0, 0, 480, 2000);
        assertTrue(text(lv.getChildAt(0), R.id.tv_message).endsWith("申请查看您的房源"));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent open = next(tips);
        RoomDetailSingleTradeAct trade = Robolectric.buildActivity(RoomDetailSingleTradeAct.class, open).setup().get();
        Wait.until(() -> "同意看房申请".equals(
                ((Button) trade.findViewById(R.id.rental_interest_operation)).getText().toString()));

        // the owner agrees: the tenant gets an AGREE_VIEW tip routed to the room detail
        trade.findViewById(R.id.rental_interest_operation).performClick();
        toast("已同意，快与TA联系吧!");
        // With a reward of 0, the agreed trade offers "对方无需支付,确认订房" instead of asking for a
        // reward, as j22 does with 40.
        assertEquals("对方无需支付,确认订房",
                ((Button) trade.findViewById(R.id.rental_interest_operation)).getText().toString());
        as(TENANT);
        // The tenant's tip arrives in the PRIVET_ROOM group, and its notification opens the room
        // detail, keyed by the room id.
        Wait.until(() -> TradeTipsLogic.getInstance().getTradeTips(TipsGroup.TIPS_GROUP_PRIVET_ROOM).size() > 0);
        Intent toRoom = notified(nm, RoomDetailAct.class);
        assertEquals(RoomDetailAct.class.getName(), toRoom.getComponent().getClassName());
        assertEquals(room.id.longValue(), toRoom.getLongExtra("Key_RoomDetail", 0));
    }
}
