/*
 * Runs Robolectric tests of the sublet circle on MainActivity's tab 1 and of the screens it opens,
 * against the test server. call sends a command through ServerApi and polls until the callback
 * delivers the packet. send, publish and detail build on call, and as switches the logged-in user.
 * Each test publishes posts as one user, often switches to another, and then drives a screen.
 * Screens are located with openTab1, fragment, list, indexOf and row. Popups, dialogs, toasts and
 * started intents are read through Robolectric shadows. start records the intent it used in the
 * shared static lastStarted. The helpers are package-visible statics, so other tests in this
 * package can reuse them.
 */
package com.xl.rent.act.person_room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.SubletActionType;
import com.fennolin.renter.proto.SubletDetailReq;
import com.fennolin.renter.proto.SubletDetailResp;
import com.fennolin.renter.proto.SubletItem;
import com.fennolin.renter.proto.SubletReq;
import com.fennolin.renter.proto.SubletResp;
import com.xl.rent.Accounts;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.TestRentApp;
import com.xl.rent.Wait;
import com.xl.rent.business.UserLogic;
import com.xl.rent.act.MainActivity;
import com.xl.rent.act.photo.PhotoGalleryActivity;
import com.xl.rent.net.INetCallback;
import com.xl.rent.net.Request;
import com.xl.rent.net.ServerApi;
import com.xl.rent.util.XLConfigObj;
import com.xl.rent.web.WebEntry;
import com.xl.rent.view.filtrate.ExpandTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Jobs J07–J12, J14, J15: the sublet circle (MainActivity tab 1) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SubletJobsTest {

    // ---- helpers shared with PublishSubletJobsTest ----

    /** Sends cmd through the app's ServerApi as the logged-in user and waits for the answer. */
    static Packet call(String cmd, com.squareup.wire.Message body) {
        // Holds the packet the callback delivers, so the polling below sees it whichever thread
        // sets it.
        final AtomicReference<Packet> answer = new AtomicReference<Packet>();
        new ServerApi().sendCmd(cmd, body, new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                answer.set(resp);
            }
        });
        // Returns only after an answer has arrived, so the result is never null.
        Wait.until(() -> answer.get() != null);
        return answer.get();
    }

    static SubletResp send(SubletItem item, SubletActionType type) {
        Packet p = call("tenant.subletRoom", new SubletReq.Builder().item(item).type(type).build());
        // The packet's error text is the assertion message; any nonzero ret fails the test.
        assertEquals(p.error, 0, p.ret.intValue());
        return new ServerApi().getResp(p, SubletResp.class);
    }

    static long publish(String desc, String area, int price, List<String> features, List<String> images) {
        // Returns the id the server assigned to the new post, which later lookups and row searches
        // use.
        return send(new SubletItem.Builder().subletDesc(desc).area(area).price(price).features(features)
                .images(images).build(), SubletActionType.Publish).id;
    }

    /** The post as the server now has it (tenant.subletDetail through the app), or null when it is gone. */
    static SubletItem detail(long id) {
        Packet p = call("tenant.subletDetail", new SubletDetailReq.Builder().id(id).build());
        // Any nonzero ret is read as the post being gone; settle relies on this, since it asks for
        // id 0 and ignores the answer.
        return p.ret == 0 ? new ServerApi().getResp(p, SubletDetailResp.class).item : null;
    }

    /** Logs in as phone (logging the current user out first). */
    static long as(String phone) {
        if (UserLogic.getInstance().isLogin()) {
            UserLogic.getInstance().logoutAndStart("ui");
            // Waits for the logout to complete, so the next login does not overlap it.
            Wait.until(() -> !UserLogic.getInstance().isLogin());
        }
        // Returns the new user's uid, which the tests compare with uin fields on the server.
        return Accounts.login(phone);
    }

    /**
     * Lets the answers to everything sent so far reach the screens: one more request on the same
     * connection is answered after them, then the main looper runs their callbacks.
     */
    static void settle() {
        // The answer to this extra request matters only because it arrives, and it comes after the
        // earlier answers on the same connection.
        detail(0);
        // Runs the main looper's queued tasks, so the screens' callbacks for those answers happen
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity openTab1() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Taps the tab 1 button, then waits for the fragment and its view, since both appear only
        // after the click is handled.
        main.findViewById(R.id.re_contact_list).performClick();
        Wait.until(() -> fragment(main) != null && fragment(main).getView() != null);
        return main;
    }

    static PersonRoomFragment fragment(MainActivity main) {
        // Returns the first PersonRoomFragment attached, or null while none is.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonRoomFragment) {
                return (PersonRoomFragment) f;
            }
        }
        return null;
    }

    static ListView list(Activity a) {
        return ((com.xl.rent.view.PageListView) a.findViewById(R.id.lv)).getListView();
    }

    static ListView list(PersonRoomFragment f) {
        return ((com.xl.rent.view.PageListView) f.getView().findViewById(R.id.lv)).getListView();
    }

    /**
     * Skips adapter items that are not SubletItem and returns -1 when no item has the id.
     */
    static int indexOf(ListView lv, long id) {
        ListAdapter a = lv.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            Object o = a.getItem(i);
            if (o instanceof SubletItem && ((SubletItem) o).id == id) {
                return i;
            }
        }
        return -1;
    }

    static View row(ListView lv, long id) {
        // Builds a fresh row through the adapter with no recycled view; callers first wait until
        // the post is listed.
        return lv.getAdapter().getView(indexOf(lv, id), null, lv);
    }

    /** The right-hand title icon ("icon2") of a screen's title bar. */
    static View icon2(Activity a) {
        ViewGroup bar = (ViewGroup) a.findViewById(R.id.title_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Matches the child whose content description is "icon2" and fails the test if the
            // title bar has none.
            if ("icon2".equals(String.valueOf(bar.getChildAt(i).getContentDescription()))) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("no icon2");
    }

    static PopupWindow latestPopup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Clicks the item labelled text in a list view, as its adapter's row would be tapped. */
    static void clickItem(ListView lv, String text) {
        ListAdapter a = lv.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Compares each item's string form with text and clicks only the first match.
            if (text.equals(String.valueOf(a.getItem(i)))) {
                a.getView(i, null, lv).performClick();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    static List<ListView> listViews(View v) {
        // Collects list views depth-first in child order, so in a two-level popup index 0 is the
        // outer list and index 1 the inner one.
        List<ListView> found = new ArrayList<ListView>();
        if (v instanceof ListView) {
            found.add((ListView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                found.addAll(listViews(((ViewGroup) v).getChildAt(i)));
            }
        }
        return found;
    }

    /** The intent the last start(...) used. */
    static Intent lastStarted;

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // getNextStartedActivity returns null when nothing was started, which fails here with
        // "nothing started".
        assertNotNull("nothing started", intent);
        lastStarted = intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static PersonRoomDetailAct openDetail(MainActivity main, long id) {
        ListView lv = list(fragment(main));
        // Waits until the post is listed before building and tapping its row.
        Wait.until(() -> indexOf(lv, id) >= 0);
        row(lv, id).performClick();
        PersonRoomDetailAct d = start(PersonRoomDetailAct.class, shadowOf(main).getNextStartedActivity());
        // The scroll view becoming visible is taken as the point where the detail has loaded.
        Wait.until(() -> d.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        return d;
    }

    /**
     * Two images, so the gallery check can tap the second one and expect index 1.
     */
    static final List<String> IMGS = Arrays.asList("img-a", "img-b");
    static final List<String> NONE = Collections.emptyList();

    // ---- the jobs ----

    @Test
    public void j07_listPagesAndFiltersByRegionPriceFeature() {
        as("13200000701");
        // Two posts that differ in region, price band and feature, so each filter should keep
        // exactly one of them.
        long nanshan = publish("J07南山蛇口一房转租,近地铁", "南山区", 2500, Arrays.asList("近地铁"), IMGS);
        long futian = publish("J07福田车公庙单间转租,精装修", "福田区", 6000, Arrays.asList("精装修"), IMGS);
        MainActivity main = openTab1();
        PersonRoomFragment f = fragment(main);
        ListView lv = list(f);
        Wait.until(() -> indexOf(lv, nanshan) >= 0 && indexOf(lv, futian) >= 0);
        // the newest post's time is kept for the red dot (J12)
        assertEquals(((SubletItem) lv.getAdapter().getItem(0)).updateAt.longValue(),
                App.getApp().getSp().getLong("update_time", 0));
        View r = row(lv, futian);
        assertTrue(((TextView) r.findViewById(R.id.tv_desc)).getText().toString().startsWith("J07福田"));
        assertEquals("13200000701", ((TextView) r.findViewById(R.id.tv_nickname)).getText().toString());

        ExpandTabView tabs = (ExpandTabView) f.getView().findViewById(R.id.expandtab_view);
        // Tab 0 filters by region, tab 1 by price and tab 2 by feature.
        tabs.getChildAt(0).performClick();
        List<ListView> region = listViews(latestPopup().getContentView());
        clickItem(region.get(0), "南山区");
        clickItem(region.get(1), "全部南山区");
        Wait.until(() -> indexOf(lv, nanshan) >= 0 && indexOf(lv, futian) < 0);
        assertEquals("全部南山区", tabs.getTitle(0));
        tabs.getChildAt(0).performClick();
        // Resets the region to all areas before the price filter, so the filters are tested one at
        // a time.
        clickItem(listViews(latestPopup().getContentView()).get(0), "所有区域");

        tabs.getChildAt(1).performClick();
        // 6000 falls inside 5000-8000 and 2500 does not, so only the 福田区 post stays.
        clickItem(listViews(latestPopup().getContentView()).get(0), "5000-8000");
        Wait.until(() -> indexOf(lv, futian) >= 0 && indexOf(lv, nanshan) < 0);
        tabs.getChildAt(1).performClick();
        clickItem(listViews(latestPopup().getContentView()).get(0), "所有价格");

        tabs.getChildAt(2).performClick();
        clickItem(listViews(latestPopup().getContentView()).get(0), "近地铁");
        Wait.until(() -> indexOf(lv, nanshan) >= 0 && indexOf(lv, futian) < 0);
        assertEquals("近地铁", tabs.getTitle(2));
    }

    @Test
    public void j08_detailShowsPostOpensGalleryAndShares() {
        as("13200000801");
        long id = publish("J08西丽大学城转租,押一付一", "南山区", 1800, Arrays.asList("押一付一", "可短租"), IMGS);
        // The config is set before the tab opens, and the test waits until the app has saved that
        // exact string.
        TestRentApp.server.setConfig(report(1));
        MainActivity main = openTab1();
        Wait.until(() -> report(1).equals(App.getApp().getSp().getString(XLConfigObj.KEY_CONFIG, null)));
        PersonRoomDetailAct d = openDetail(main, id);
        assertEquals("J08西丽大学城转租,押一付一", text(d, R.id.tv_desc));
        assertEquals("押一付一", text(d, R.id.tv_tag1));
        assertEquals("13200000801", text(d, R.id.tv_nickname));
        // the server's config shows the report icon: it opens the report page for this post
        assertTrue(icon2(d).isShown());
        icon2(d).performClick();
        start(WebEntry.class, shadowOf(d).getNextStartedActivity());
        // The report URL is the config's report_url plus "?id=" and the post id; for id 42 it ends
        // in report?id=42.
        assertEquals("http://www.rentapp.example/app/report?id=" + id, lastStarted.getStringExtra("param_url"));
        // an image opens the full-screen gallery at that image
        android.support.v7.widget.RecyclerView imgs = (android.support.v7.widget.RecyclerView) d.findViewById(R.id.gv_img);
        // Tapping the second image gives PhotoListIndex 1 and a path list whose second entry ends
        // in img-b.
        imgs.getChildAt(1).findViewById(R.id.iv_img).performClick();
        Intent gallery = shadowOf(d).getNextStartedActivity();
        assertEquals(PhotoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("PhotoListIndex", -1));
        assertTrue(gallery.getParcelableArrayListExtra("PhotoListPaths").get(1).toString().endsWith("img-b"));
        // share: the panel, then WeChat through the share stand-in (which reports cancelled)
        d.findViewById(R.id.rl_share).performClick();
        android.widget.GridView panel = (android.widget.GridView) latestPopup().getContentView().findViewById(R.id.GridView);
        panel.performItemClick(panel.getAdapter().getView(0, null, panel), 0, 0);
        // Waits for a toast starting with 分享失败[40000], the result the test setup returns for the
        // WeChat share.
        Wait.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("分享失败[40000]"));
        // a config with reporting off: the next process's detail hides the icon
        TestRentApp.server.setConfig(report(0));
        // A new process, so the app loads the reporting-off config again when it opens.
        TestRentApp.newProcess();
        MainActivity again = openTab1();
        Wait.until(() -> report(0).equals(App.getApp().getSp().getString(XLConfigObj.KEY_CONFIG, null)));
        assertFalse(icon2(openDetail(again, id)).isShown());
    }

    static String report(int enable) {
        // Builds the config JSON with report enabled (1) or disabled (0) and a fixed report_url.
        return "{\"features\":{\"report\":{\"enable\":" + enable + ",\"report_url\":\"http://www.rentapp.example/app/report\"}}}";
    }

    @Test
    public void j09_collectFromListPopupAndFromDetail() {
        as("13200000901");
        long id = publish("J09科技园附近整租转让,拎包入住", "南山区", 3200, NONE, IMGS);
        // A second user collects the post, since its owner's detail hides the collect button (see
        // j14).
        long me = as("13200000902");
        MainActivity main = openTab1();
        ListView lv = list(fragment(main));
        Wait.until(() -> indexOf(lv, id) >= 0);
        // the row's "more" popup: 收藏
        row(lv, id).findViewById(R.id.iv_more_action).performClick();
        TextView label = (TextView) latestPopup().getContentView().findViewById(R.id.tv_pop_collect);
        assertEquals("收藏", label.getText().toString());
        latestPopup().getContentView().findViewById(R.id.ll_pop_collect).performClick();
        // Waits until the list's own copy of the post shows one collector.
        Wait.until(() -> ((SubletItem) lv.getAdapter().getItem(indexOf(lv, id))).wantNum == 1);
        View r = row(lv, id);
        assertEquals(View.VISIBLE, r.findViewById(R.id.ll_collect_list).getVisibility());
        assertTrue(((TextView) r.findViewById(R.id.tv_collect_list)).getText().toString().contains("13200000902"));
        // Checks the server side: the first wantList entry is the collecting user.
        assertEquals(me, detail(id).wantList.get(0).uin.longValue());

        // the detail: 取消 then 收藏 again
        PersonRoomDetailAct d = openDetail(main, id);
        assertEquals("取消", text(d, R.id.tv_collect));
        assertEquals("已有1人收藏", text(d, R.id.tv_want_person));
        d.findViewById(R.id.rl_collect).performClick();
        Wait.until(() -> "收藏".equals(text(d, R.id.tv_collect)));
        assertEquals(0, detail(id).wantNum.intValue());
        // the list row follows (notify_updata)
        Wait.until(() -> ((SubletItem) lv.getAdapter().getItem(indexOf(lv, id))).wantNum == 0);
        d.findViewById(R.id.rl_collect).performClick();
        Wait.until(() -> "取消".equals(text(d, R.id.tv_collect)));
        assertEquals(1, detail(id).wantNum.intValue());
    }

    @Test
    public void j10_likeAndUnlikeOnDetail() {
        as("13200001001");
        long id = publish("J10宝安中心区次卧转租,有阳台", "宝安区", 1500, NONE, IMGS);
        long me = as("13200001002");
        PersonRoomDetailAct d = openDetail(openTab1(), id);
        d.findViewById(R.id.ll_praise).performClick();
        Wait.until(() -> detail(id).thumbupNum == 1);
        assertEquals(me, detail(id).thumbupList.get(0).uin.longValue());
        // the detail reloads and knows it is liked now: the next tap takes it back
        settle();
        // A second settle lets the requests sent from the first round's callbacks, such as the
        // detail reload, be answered and handled too.
        settle();
        d.findViewById(R.id.ll_praise).performClick();
        Wait.until(() -> detail(id).thumbupNum == 0);
    }

    @Test
    public void j11_profileOfAnotherUserAndTheWantList() {
        long owner = as("13200001101");
        long id = publish("J11罗湖东门单间转租,可养宠物", "罗湖区", 1200, NONE, IMGS);
        // five other users want it, so the detail offers the whole want list
        for (int i = 2; i <= 6; i++) {
            as("1320000110" + i);
            // Collects through the raw command, which identifies the post by its genId rather than
            // its id.
            call("tenant.collectionRoom", new com.fennolin.renter.proto.CollectionRoomReq.Builder()
                    .collectRoomId(new com.fennolin.renter.proto.CollectRoomId.Builder()
                            .type(com.fennolin.renter.proto.CollectionRoomType.subletRoom).roomGenId(detail(id).genId).build())
                    .actionType(com.fennolin.renter.proto.SubletUserActionType.submit).build());
        }
        Wait.until(() -> detail(id).wantNum == 5);
        MainActivity main = openTab1();
        PersonRoomDetailAct d = openDetail(main, id);
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_look_all_person).getVisibility());

        // the owner's avatar opens the profile, filled from tenant.subletFriendsInfos
        d.findViewById(R.id.sdv_avatar).performClick();
        UserInfoAct info = start(UserInfoAct.class, shadowOf(d).getNextStartedActivity());
        // Nicknames of these test accounts equal their phone numbers, as the list check in j07
        // also shows.
        Wait.until(() -> "13200001101".equals(text(info, R.id.tv_nick_name)));
        assertEquals("保密", text(info, R.id.tv_gender));
        assertEquals(View.VISIBLE, info.findViewById(R.id.bt_chat).getVisibility());
        // The profile load adds the owner to ImLogic's sublet friends map under the owner's uid.
        Wait.until(() -> com.xl.rent.business.ImLogic.getInstance().getSubletFrends().containsKey(owner));

        d.findViewById(R.id.ll_want_person_layout).performClick();
        WantRentListAct want = start(WantRentListAct.class, shadowOf(d).getNextStartedActivity());
        // One avatar view per collector, five here.
        assertEquals(5, ((ViewGroup) want.findViewById(R.id.rv_avatars)).getChildCount());
        want.findViewById(R.id.bt_group_chat).performClick();
        assertEquals(com.xl.im.activity.ChatNewActivity.class.getName(),
                shadowOf(want).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j12_redDotShownForNewPostsAndClearedOnTab1() {
        as("13200001201");
        // Resetting update_time to 0 makes any post count as new, so the dot must appear.
        App.getApp().getSp().edit().putLong("update_time", 0).commit();
        publish("J12龙华民治两房转租,近地铁", "龙华区", 2800, NONE, IMGS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dot = main.findViewById(R.id.tv_msg_number02);
        Wait.until(() -> dot.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.re_contact_list).performClick();
        // The dot hides at once when tab 1 is tapped, without waiting for the list.
        assertEquals(View.GONE, dot.getVisibility());
        // tab 1 loaded the list and saved the newest time: nothing new on the next start
        Wait.until(() -> App.getApp().getSp().getLong("update_time", 0) > 0);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dot2 = again.findViewById(R.id.tv_msg_number02);
        // Lets the second MainActivity's check get its answer before asserting that the dot stays
        // hidden.
        settle();
        assertEquals(View.GONE, dot2.getVisibility());
    }

    @Test
    public void j14_ownerDeletesPost() {
        as("13200001401");
        long id = publish("J14坂田杨美单间转租,独立卫生间", "龙岗区", 1300, NONE, IMGS);
        MainActivity main = openTab1();
        PersonRoomDetailAct d = openDetail(main, id);
        // The owner's detail shows delete and hides collect.
        assertEquals(View.VISIBLE, d.findViewById(R.id.rl_delete).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.rl_collect).getVisibility());
        d.findViewById(R.id.rl_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("删除房源", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(d.isFinishing());
        // Finishing with NEED_UPDATA_DATA tells the opener to refresh, and the list then drops the
        // post.
        assertEquals(PersonRoomDetailAct.NEED_UPDATA_DATA, shadowOf(d).getResultCode());
        // detail returns null because the server no longer has the post.
        assertEquals(null, detail(id));
        ListView lv = list(fragment(main));
        Wait.until(() -> indexOf(lv, id) < 0);
    }

    @Test
    public void j15_myPostsListFromMeTab() {
        long me = as("13200001501");
        long mine = publish("J15我的转租:车公庙一房,精装修", "福田区", 4200, NONE, IMGS);
        as("13200001502");
        long other = publish("J15别人的转租:香蜜湖一房", "福田区", 4300, NONE, IMGS);
        // Logs back in as the first user, so only that user's post should appear under my posts.
        as("13200001501");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.re_me).performClick();
        ArrayList<View> rows = new ArrayList<View>();
        Wait.until(() -> {
            rows.clear();
            main.getWindow().getDecorView().findViewsWithText(rows, "我的转租", View.FIND_VIEWS_WITH_TEXT);
            // findViewsWithText also matches views that only contain the text, so every view whose
            // text is not exactly 我的转租 is dropped.
            rows.removeIf(v -> !"我的转租".equals(((TextView) v).getText().toString()));
            return !rows.isEmpty();
        });
        View tap = rows.get(0);
        // Climbs from the text view to the nearest ancestor with a click listener, which is the
        // view the user actually taps.
        while (!tap.hasOnClickListeners()) {
            tap = (View) tap.getParent();
        }
        tap.performClick();
        MyRoomListAct my = start(MyRoomListAct.class, shadowOf(main).getNextStartedActivity());
        ListView lv = list(my);
        Wait.until(() -> indexOf(lv, mine) >= 0);
        // Exactly one row, since this user published one post in the test.
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(-1, indexOf(lv, other));
        row(lv, mine).performClick();
        Intent toDetail = shadowOf(my).getNextStartedActivity();
        // The detail intent carries the post id under KEY_ROOM_DETAIL_ID.
        assertEquals(mine, toDetail.getLongExtra(PersonRoomDetailAct.KEY_ROOM_DETAIL_ID, 0));
        assertEquals(me, ((SubletItem) lv.getAdapter().getItem(0)).subleter.uin.longValue());
    }
}
