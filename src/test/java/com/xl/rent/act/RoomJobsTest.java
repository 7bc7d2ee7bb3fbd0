/*
 * Robolectric tests that drive the room list, its filters, room detail, sharing, the reward tip
 * and collections through the app's logic singletons, with answers coming back asynchronously.
 * Static helpers switch accounts, publish rooms through PubRoomLogic and wait for the matching
 * UiObserverManager event, pop started intents from the shadow application and tap filter panel
 * items by their label. Each test publishes its own rooms as PUBLISHER, then acts as VIEWER or
 * APPLICANT, and waits with Wait.until polling rather than assuming a result is ready. Login state
 * and the collect caches live in singletons across tests, so every test ends logged out.
 */
package com.xl.rent.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.CollectionRoomType;
import com.fennolin.renter.proto.CreateOrUpdateRoomResp;
import com.fennolin.renter.proto.RentMode;
import com.fennolin.renter.proto.Room;
import com.fennolin.renter.proto.RoomType;
import com.fennolin.renter.proto.SubletActionType;
import com.fennolin.renter.proto.SubletItem;
import com.fennolin.renter.proto.SubletListReq;
import com.fennolin.renter.proto.SubletListResp;
import com.fennolin.renter.proto.SubletUserActionType;
import com.xl.rent.Accounts;
import com.xl.rent.R;
import com.xl.rent.RunProfile;
import com.xl.rent.Wait;
import com.xl.rent.act.person_room.PersonRoomDetailAct;
import com.xl.rent.act.photo.PhotoGalleryActivity;
import com.xl.rent.act.search.SearchResultActivity;
import com.xl.rent.business.CollectLogic;
import com.xl.rent.business.PersonRoomLogic;
import com.xl.rent.business.PubRoomLogic;
import com.xl.rent.business.RoomDetailLogic;
import com.xl.rent.business.RoomOperate;
import com.xl.rent.business.UserLogic;
import com.xl.rent.fragment.FindRoomFragment;
import com.xl.rent.mgr.IUiObserver;
import com.xl.rent.mgr.ThreadManager;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.net.INetCallback;
import com.xl.rent.net.Request;
import com.xl.rent.net.ServerApi;
import com.xl.rent.view.filtrate.ExpandTabView;
import com.xl.rent.web.WebEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {
    /**
     * Fixed test phone numbers; each test logs in with them through Accounts.login, so rooms one
     * account publishes can be viewed, applied for or collected by another.
     */
    public static final String PUBLISHER = "13300000001";
    public static final String VIEWER = "13300000002";
    static final String APPLICANT = "13300000003";

    // ---- helpers shared with SearchJobsTest ----

    /** Logs out whoever is in and logs phone in. */
    public static long switchTo(String phone) {
        // Logging out first means login always starts from no session; the result is whatever
        // Accounts.login returns.
        logout();
        return Accounts.login(phone);
    }

    public static void logout() {
        if (UserLogic.getInstance().isLogin()) {
            // the worker thread may still read the user's database for what login queued (MsgLogic);
            // let it finish before logout closes that database
            for (int i = 0; i < 3; i++) {
                final AtomicBoolean ran = new AtomicBoolean();
                ThreadManager.getInstance().runOnWorkerThread(() -> ran.set(true), 0);
                Wait.until(ran::get);
            }
            // Logout completes asynchronously, so the wait below keeps the next login from
            // overlapping it.
            UserLogic.getInstance().logoutAndStart("ui");
            Wait.until(() -> !UserLogic.getInstance().isLogin());
        }
    }

    /** A room as PublishRoomAct fills it (fixed province/city, region, community, price, reward, ...). */
    public static Room room(String region, String subRegion, String community, int price, RentMode mode) {
        // Reward is integer price / 10 (3500 gives 350, 1200 gives 120), check-in is 86400000 ms
        // (one day) ahead, and the two image ids and two features are what the detail test later
        // counts as 2 photos and 2 config items.
        return new Room.Builder().province("广东省").city("深圳市").region(region).subRegion(subRegion)
                .community(community).price(price).reward(price / 10).desc("南北通透采光好，近地铁站拎包入住")
                .checkInDay(System.currentTimeMillis() + 86400000L).depositTimes(1).payTimes(3)
                .rentMode(mode.getValue()).imageIds(Arrays.asList("imgA", "imgB"))
                .features(Arrays.asList("空调", "洗衣机")).build();
    }

    /** Publishes the rooms as phone through PubRoomLogic.pubRoom; returns them as the server stored them. */
    public static List<Room> publish(String phone, Room... rooms) {
        // The rooms belong to whoever is logged in, so the account is switched before any publish.
        switchTo(phone);
        final List<Room> out = new ArrayList<Room>();
        // Each answer must report success; the stored room is read from params[0] as a
        // CreateOrUpdateRoomResp.
        IUiObserver obs = new IUiObserver() {
            @Override
            public void onEvent(String cmd, boolean ok, String msg, Object[] params) {
                assertTrue(msg, ok);
                out.add(((CreateOrUpdateRoomResp) params[0]).room);
            }
        };
        // Registered only around the loop so events from other code later do not append to out.
        UiObserverManager.getInstance().registerEvent("tenant.addOrUpdateRentalRoom", obs);
        for (Room r : rooms) {
            // Rooms are published one at a time, each waiting for its own answer, so out keeps
            // argument order; for the third room out already holds 2 and n is 3.
            final int n = out.size() + 1;
            PubRoomLogic.getInstance().pubRoom(r);
            Wait.until(() -> out.size() == n);
        }
        UiObserverManager.getInstance().unregisterEvent("tenant.addOrUpdateRentalRoom", obs);
        return out;
    }

    public static Intent next() {
        // Pops the oldest started-activity intent the shadow application recorded; null once the
        // queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void drainStarted() {
        // Emptying the queue lets later nextStarted checks see only activities started after this
        // call.
        while (next() != null) {
        }
    }

    public static Intent nextStarted(Class<?> cls) {
        Intent in = next();
        assertNotNull("nothing started", in);
        // Only the component's class name is compared, so extras are left for the caller to check.
        assertEquals(cls.getName(), in.getComponent().getClassName());
        return in;
    }

    /** The list's own adapter (without header/footer wrapper). */
    public static ListAdapter rows(ListView lv) {
        ListAdapter a = lv.getAdapter();
        // A ListView with headers or footers wraps its adapter, so unwrapping makes index 0 the
        // first data row rather than the header.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Opens filter tab 'tab' of the bar and taps the panel items labelled labels, in order. */
    public static void pick(ExpandTabView tabs, int tab, String... labels) {
        // Clicking the tab's child opens its panel; the newest popup window is taken to be that
        // panel.
        tabs.getChildAt(tab).performClick();
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pw.isShowing());
        // Each label is looked up afresh, so a list that an earlier click filled (a region's
        // sub-areas, say) can be searched by the next label.
        for (String label : labels) {
            clickLabel(pw.getContentView(), label);
        }
    }

    private static void clickLabel(View root, String label) {
        // Searches every ListView in the panel and clicks the first item equal to label; items
        // that are not equal Strings never match.
        List<ListView> lists = new ArrayList<ListView>();
        collectLists(root, lists);
        for (ListView lv : lists) {
            Adapter a = lv.getAdapter();
            for (int i = 0; i < a.getCount(); i++) {
                if (label.equals(a.getItem(i))) {
                    // The row comes from getView with no recycled view, so the click works only
                    // through listeners the adapter sets on the row itself.
                    a.getView(i, null, lv).performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no filter item " + label);
    }

    private static void collectLists(View v, List<ListView> out) {
        // Depth-first walk; a ListView's own children are not searched further.
        if (v instanceof ListView) {
            out.add((ListView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectLists(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The title bar's right icon ("icon1"/"icon2"). */
    public static View titleIcon(Activity act, String which) {
        ArrayList<View> found = new ArrayList<View>();
        // Matches views under the title bar whose content description contains which; get(0)
        // throws when none is found.
        act.findViewById(R.id.title_bar).findViewsWithText(found, which, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    private static RoomDetailAct openDetail(long roomId) {
        // setup runs the whole lifecycle; a visible scrollView is what the tests take as the
        // detail having loaded.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), RoomDetailAct.class).putExtra("Key_RoomDetail", roomId);
        final RoomDetailAct act = Robolectric.buildActivity(RoomDetailAct.class, in).setup().get();
        Wait.until(() -> act.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        return act;
    }

    private static List<Room> listed(ListView lv) {
        List<Room> l = new ArrayList<Room>();
        // Every data row is cast to Room, so this suits only adapters whose items are rooms.
        for (int i = 0; i < rows(lv).getCount(); i++) {
            l.add((Room) rows(lv).getItem(i));
        }
        return l;
    }

    /**
     * Singletons outlive the test's Application: a session left behind makes the next test's app start
     * fetch the account (account.accountData) while that test logs out, and the late answer can
     * store the old session again. So each test ends logged out.
     */
    @After
    public void endLoggedOut() {
        logout();
    }

    // ---- J16 ----

    @Test
    public void roomListPagesFiltersAndOpensDetail() {
        // 21 rooms: index 0 is the one Futian room at 1200, whole rent, and indices 1 to 20 are
        // Luohu shared rooms at 3500, so the Futian room is the oldest and falls beyond the first
        // page of 20.
        Room[] batch = new Room[21];
        batch[0] = room("福田区", "车公庙", "列表花园F", 1200, RentMode.Whole);
        for (int i = 1; i < batch.length; i++) {
            batch[i] = room("罗湖区", "东门", "列表花园L" + i, 3500, RentMode.Share);
        }
        List<Room> pub = publish(PUBLISHER, batch);
        Room futian = pub.get(0);
        switchTo(VIEWER);
        drainStarted();

        // An empty region extra opens the list with no region chosen.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), RoomListAct.class).putExtra("region", "");
        RoomListAct act = Robolectric.buildActivity(RoomListAct.class, in).setup().get();
        final ListView lv = (ListView) act.findViewById(R.id.lv);
        Wait.until(() -> rows(lv).getCount() == 20);
        // newest first, with its rent
        assertEquals(pub.get(20).id, listed(lv).get(0).id);
        // Child 1 is the first data row on screen because child 0 is the spacer header; it is a
        // Luohu room, hence 3500.
        TextView price = (TextView) lv.getChildAt(1).findViewById(R.id.tv_price);
        assertTrue(price.isShown());
        assertEquals("3500", price.getText().toString());

        // scrolling to the end loads page 2
        act.scrollMoreListener.onScrollStateChanged(lv, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        act.scrollMoreListener.onScroll(lv, 1, 20, 21);
        Wait.until(() -> rows(lv).getCount() > 20);

        ExpandTabView tabs = (ExpandTabView) act.findViewById(R.id.expandtab_view);
        pick(tabs, 0, "福田区", "全部福田区");
        // The filtered answer is told apart from the unfiltered list by a Futian first row
        // together with fewer than 20 rows.
        Wait.until(() -> rows(lv).getCount() > 0 && "福田区".equals(listed(lv).get(0).region) && listed(lv).size() < 20);
        for (Room r : listed(lv)) {
            assertEquals("福田区", r.region);
        }
        assertEquals(futian.id, listed(lv).get(0).id);
        // After picking, the tab shows the chosen item's label.
        assertEquals("全部福田区", ((TextView) tabs.getChildAt(0)).getText().toString());

        // Filters combine: 1000-1500 with shared rent leaves nothing, since the only Futian room
        // here is whole-rent; switching to whole brings it back.
        pick(tabs, 1, "1000-1500");
        pick(tabs, 2, "合租");
        Wait.until(() -> rows(lv).getCount() == 0);
        pick(tabs, 2, "整租");
        Wait.until(() -> rows(lv).getCount() > 0);
        for (Room r : listed(lv)) {
            assertTrue(r.price >= 1000 && r.price <= 1500 && r.rentMode == RentMode.Whole.getValue());
        }
        assertEquals(futian.id, listed(lv).get(0).id);

        // the first row sits below the spacer header
        lv.performItemClick(null, 1, 1);
        assertEquals((long) futian.id, nextStarted(RoomDetailAct.class).getLongExtra("Key_RoomDetail", 0));

        // In the list's title bar, icon2 opens the keyword search screen.
        titleIcon(act, "icon2").performClick();
        nextStarted(com.xl.rent.act.search.SearchKeyActivity.class);
    }

    @Test
    public void businessRoomOpensWebPageOtherRoomsOpenDetail() {
        // A bare Activity is enough as the context that the static routing methods start from.
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        drainStarted();
        // Only id, roomGenId and type are set, which is all the routing reads here.
        Room business = new Room.Builder().id(7L).roomGenId("B7").type(RoomType.Business.getValue()).build();
        Room customer = new Room.Builder().id(8L).roomGenId("R8").type(RoomType.Customer.getValue()).build();

        RoomListAct.toRoomDetail(business, act);
        Intent web = nextStarted(WebEntry.class);
        // A business room opens a web page whose URL is RunProfile.Business_Room_Url formatted
        // with the roomGenId, and sharing is enabled; a customer room opens RoomDetailAct by
        // numeric id.
        assertEquals(String.format(RunProfile.Business_Room_Url.getVal(), "B7"), web.getStringExtra("param_url"));
        assertEquals("B7", web.getStringExtra("room_gen_id"));
        assertTrue(web.getBooleanExtra("param_canshare", false));
        RoomListAct.toRoomDetail(customer, act);
        assertEquals(8L, nextStarted(RoomDetailAct.class).getLongExtra("Key_RoomDetail", 0));

        // SearchResultActivity routes the same way; for the business room only the target class is
        // checked.
        SearchResultActivity.toRoomDetail(business, act);
        nextStarted(WebEntry.class);
        SearchResultActivity.toRoomDetail(customer, act);
        assertEquals(8L, nextStarted(RoomDetailAct.class).getLongExtra("Key_RoomDetail", 0));

        // FindRoomFragment.toRoomDetail (QueryMyApplyAct, MyIssueRoomAct) passes the room id too
        FindRoomFragment.toRoomDetail(business, act);
        nextStarted(WebEntry.class);
        FindRoomFragment.toRoomDetail(customer, act);
        assertEquals(8L, nextStarted(RoomDetailAct.class).getLongExtra("Key_RoomDetail", 0));
    }

    // ---- J18 ----

    @Test
    public void roomDetailShowsRoomTradesPhotosAndShares() {
        // The applicant's successful application is what later shows as the single applicant row
        // on the detail.
        Room room = publish(PUBLISHER, room("南山区", "科技园", "详情小区D", 3000, RentMode.Whole)).get(0);
        switchTo(APPLICANT);
        final boolean[] applied = new boolean[1];
        // The flag takes the event's ok value, so the wait ends only on a successful answer.
        IUiObserver obs = (cmd, ok, msg, params) -> applied[0] = ok;
        UiObserverManager.getInstance().registerEvent("tenant.addRentalApply", obs);
        RoomOperate.getInstance().applyRoom(room.id, "");
        Wait.until(() -> applied[0]);
        UiObserverManager.getInstance().unregisterEvent("tenant.addRentalApply", obs);
        switchTo(VIEWER);
        drainStarted();

        Intent in = new Intent(RuntimeEnvironment.getApplication(), RoomDetailAct.class).putExtra("Key_RoomDetail", room.id);
        // Only create has run, so the detail has not loaded and the gallery click must start
        // nothing.
        ActivityController<RoomDetailAct> ctl = Robolectric.buildActivity(RoomDetailAct.class, in).create();
        final RoomDetailAct act = ctl.get();
        // clicks are ignored until the detail has loaded
        act.findViewById(R.id.iv_show_room).performClick();
        assertNull(next());
        // The rest of the lifecycle lets the detail load.
        ctl.start().resume().visible();
        Wait.until(() -> act.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);

        // The address is the prefix followed by region, sub-region and community joined without
        // spaces.
        assertEquals("地址:南山区科技园详情小区D", ((TextView) act.findViewById(R.id.room_info_address)).getText().toString());
        assertTrue(act.findViewById(R.id.tv_price).isShown());
        assertEquals("3000", ((TextView) act.findViewById(R.id.tv_price)).getText().toString());
        // Two features were published, so the config grid has two items.
        assertEquals(2, ((AdapterView<?>) act.findViewById(R.id.room_config_layout_1)).getAdapter().getCount());
        ViewGroup publisher = (ViewGroup) act.findViewById(R.id.room_published_layout);
        assertEquals(3, publisher.getChildCount());
        // The count in parentheses is the one application made above.
        assertEquals("申请看房(1)", ((TextView) act.findViewById(R.id.room_interest_size)).getText().toString());
        assertEquals(1, ((ViewGroup) act.findViewById(R.id.rental_list)).getChildCount());
        // A viewer who is not the owner sees the apply action.
        assertEquals("申请看房", ((TextView) act.findViewById(R.id.bottom_func_right)).getText().toString());

        act.findViewById(R.id.look_room_size).performClick();
        nextStarted(RoomDetailRentalList.class);

        act.findViewById(R.id.iv_show_room).performClick();
        Intent gallery = nextStarted(PhotoGalleryActivity.class);
        // The two published image ids reach the gallery as two entries.
        assertEquals(2, gallery.getParcelableArrayListExtra("PhotoListPaths").size());
        // Building the gallery from that intent checks it can start with those extras.
        Robolectric.buildActivity(PhotoGalleryActivity.class, gallery).setup();

        View share = titleIcon(act, "icon2");
        assertEquals(View.VISIBLE, share.getVisibility());
        // Sharing opens a popup grid; tapping its first target should end in a toast starting with
        // 分享.
        share.performClick();
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pw.isShowing());
        AdapterView<?> grid = (AdapterView<?>) pw.getContentView().findViewById(R.id.GridView);
        grid.performItemClick(null, 0, 0);
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("分享"));

        // the owner gets no share-reward tip, can edit, and opens each interested trade
        switchTo(PUBLISHER);
        RoomDetailAct own = openDetail(room.id);
        assertEquals(View.GONE, own.findViewById(R.id.layout_tips).getVisibility());
        assertEquals("编辑", ((TextView) own.findViewById(R.id.bottom_func_right)).getText().toString());
        // Drained so the trade screen is the next started activity.
        drainStarted();
        ((ViewGroup) own.findViewById(R.id.rental_list)).getChildAt(0).performClick();
        nextStarted(RoomDetailSingleTradeAct.class);
    }

    @Test
    public void rewardTipHidesForGoodAfterTwoCloses() {
        Room room = publish(PUBLISHER, room("南山区", "蛇口", "有奖小区T", 3000, RentMode.Whole)).get(0);
        switchTo(VIEWER);
        RoomDetailAct act = openDetail(room.id);
        View tip = act.findViewById(R.id.layout_tips);
        // First visit shows the tip; one close hides it for that screen but RoomDetailLogic still
        // allows it.
        assertEquals(View.VISIBLE, tip.getVisibility());
        act.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, tip.getVisibility());
        assertTrue(RoomDetailLogic.getInstance().canShowRewardTips());

        act = openDetail(room.id);
        assertEquals(View.VISIBLE, act.findViewById(R.id.layout_tips).getVisibility());
        act.findViewById(R.id.iv_close).performClick();
        // After the second close RoomDetailLogic stops allowing it, so the third visit starts with
        // the tip hidden.
        assertFalse(RoomDetailLogic.getInstance().canShowRewardTips());
        act = openDetail(room.id);
        assertEquals(View.GONE, act.findViewById(R.id.layout_tips).getVisibility());
    }

    // ---- J19 ----

    @Test
    public void collectFromDetailTitleAndListHeart() {
        final Room room = publish(PUBLISHER, room("宝安区", "西乡", "收藏小区C", 2600, RentMode.Share)).get(0);
        switchTo(VIEWER);
        final RoomDetailAct detail = openDetail(room.id);
        // The title's icon1 toggles collection: the first click adds the roomGenId to the local
        // cache, the second removes it.
        titleIcon(detail, "icon1").performClick();
        Wait.until(() -> CollectLogic.getInstance().getRentalAllCollectRooms().contains(room.roomGenId));
        titleIcon(detail, "icon1").performClick();
        Wait.until(() -> !CollectLogic.getInstance().getRentalAllCollectRooms().contains(room.roomGenId));

        Intent in = new Intent(RuntimeEnvironment.getApplication(), RoomListAct.class).putExtra("region", "宝安区");
        RoomListAct list = Robolectric.buildActivity(RoomListAct.class, in).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.lv);
        Wait.until(() -> rows(lv).getCount() > 0);
        assertEquals(room.id, listed(lv).get(0).id);
        // The heart on a list row toggles the same collection state as the detail icon.
        rows(lv).getView(0, null, lv).findViewById(R.id.iv_collect).performClick();
        Wait.until(() -> CollectLogic.getInstance().getRentalAllCollectRooms().contains(room.roomGenId));
        // the server keeps it: the id cache refilled from tenant.MyCollectionsIds still has it
        CollectLogic.getInstance().getRentalAllCollectRooms().clear();
        CollectLogic.getInstance().queryAllCollectRoomIds();
        Wait.until(() -> CollectLogic.getInstance().getRentalAllCollectRooms().contains(room.roomGenId));
        rows(lv).getView(0, null, lv).findViewById(R.id.iv_collect).performClick();
        Wait.until(() -> !CollectLogic.getInstance().getRentalAllCollectRooms().contains(room.roomGenId));
    }

    @Test
    public void loggedOutCollectToastsAndOpensLogin() {
        Room room = publish(PUBLISHER, room("龙岗区", "布吉", "未登录小区N", 2000, RentMode.Whole)).get(0);
        // Logged out, collect caches stay empty, and both entry points must refuse.
        logout();
        RoomDetailAct detail = openDetail(room.id);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), RoomListAct.class).putExtra("region", "龙岗区");
        RoomListAct list = Robolectric.buildActivity(RoomListAct.class, in).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.lv);
        Wait.until(() -> rows(lv).getCount() > 0);
        drainStarted();
        String hint = RuntimeEnvironment.getApplication().getString(R.string.not_login_hint);

        rows(lv).getView(0, null, lv).findViewById(R.id.iv_collect).performClick();
        // A logged-out heart tap shows the not-logged-in hint and starts LoginAct.
        assertEquals(hint, ShadowToast.getTextOfLatestToast());
        nextStarted(LoginAct.class);

        // Reset so the next assertion sees the title icon's toast, not the earlier one.
        ShadowToast.reset();
        titleIcon(detail, "icon1").performClick();
        assertEquals(hint, ShadowToast.getTextOfLatestToast());
        nextStarted(LoginAct.class);
        assertTrue(CollectLogic.getInstance().getRentalAllCollectRooms().isEmpty());
    }

    // ---- J20 ----

    @Test
    public void myCollectionsListRoomsAndSubletsAndOpenEach() {
        final Room room = publish(PUBLISHER, room("盐田区", "沙头角", "我的收藏小区M", 2200, RentMode.Whole)).get(0);
        // Read while PUBLISHER is still logged in, since publish leaves that account in.
        final long publisherUid = UserLogic.getInstance().getUid();
        final boolean[] done = new boolean[1];
        IUiObserver obs = (cmd, ok, msg, params) -> done[0] = ok;
        UiObserverManager.getInstance().registerEvent("tenant.subletRoom", obs);
        // A sublet post by the same account, whose success event is awaited like room publishing.
        PersonRoomLogic.getInstance().pubPersonRoom(new SubletItem.Builder().subletDesc("转租一间主卧，月底可入住")
                .area("盐田区").price(1800).build(), SubletActionType.Publish);
        Wait.until(() -> done[0]);
        UiObserverManager.getInstance().unregisterEvent("tenant.subletRoom", obs);
        final SubletItem[] sublet = new SubletItem[1];
        final ServerApi api = new ServerApi();
        // The sublet's id and genId are fetched directly with a one-item page of this owner's
        // sublets, since the collect calls and the assertions below need them.
        api.sendCmd("tenant.subletList", new SubletListReq.Builder().ownerId(publisherUid).page(1).pageSize(1).build(),
                new INetCallback() {
                    @Override
                    public void onResp(Request req, Packet resp) {
                        sublet[0] = api.getResp(resp, SubletListResp.class).list.get(0);
                    }
                });
        Wait.until(() -> sublet[0] != null);

        switchTo(VIEWER);
        // The room is collected first and the sublet second, so the sublet is the newer
        // collection.
        CollectLogic.getInstance().collectRoom(room.roomGenId, CollectionRoomType.rentalRoom, SubletUserActionType.submit);
        CollectLogic.getInstance().collectRoom(sublet[0].genId, CollectionRoomType.subletRoom, SubletUserActionType.submit);
        Wait.until(() -> CollectLogic.getInstance().getRentalAllCollectRooms().contains(room.roomGenId)
                && CollectLogic.getInstance().getSubletAllCollectRooms().contains(sublet[0].genId));
        drainStarted();

        MyCollectListAct act = Robolectric.buildActivity(MyCollectListAct.class).setup().get();
        final ListView lv = (ListView) act.findViewById(R.id.lv);
        // Both collections must appear before rows are checked.
        Wait.until(() -> lv.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, act.findViewById(R.id.id_swipe_ly).getVisibility());
        // newest collection first: the sublet post, then the room
        lv.getAdapter().getView(0, null, lv).performClick();
        assertEquals((long) sublet[0].id, nextStarted(PersonRoomDetailAct.class).getLongExtra("Key_RoomDetail", 0));
        View roomRow = lv.getAdapter().getView(1, null, lv);
        // A room row's title joins region, sub-region and community with no prefix.
        assertEquals("盐田区沙头角我的收藏小区M", ((TextView) roomRow.findViewById(R.id.tv_title)).getText().toString());
        roomRow.performClick();
        // The room row opens RoomDetailAct with the room's numeric id, as the sublet row opened
        // PersonRoomDetailAct with the sublet's id.
        assertEquals((long) room.id, nextStarted(RoomDetailAct.class).getLongExtra("Key_RoomDetail", 0));
    }
}
