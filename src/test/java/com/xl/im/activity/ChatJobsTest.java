/*
 * Drives the chat, group and call features end to end under Robolectric. Each test logs the app in
 * as one or two phone accounts and sets up IM state through the IM SDK classes, such as
 * conversations, seeded groups and simulated calls. It then clicks through the real activities and
 * checks the started intents, dialogs, toasts, list rows and notifications. Helpers share the
 * application's queue of started activities: clearStarted empties it before a click, so started
 * finds only what that click produced. settle idles the main and worker loopers around every user
 * switch and after every test, and asynchronous results are awaited with Wait.until.
 */
package com.xl.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.RentSimpleUserInfo;
import com.fennolin.renter.proto.SubletActionType;
import com.fennolin.renter.proto.SubletItem;
import com.fennolin.renter.proto.SubletReq;
import com.fennolin.renter.proto.SubletResp;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.avsdk.activity.AvActivity;
import com.tencent.avsdk.control.QavsdkControl;
import com.xl.im.c2c.UserInfoManagerNew;
import com.xl.rent.Accounts;
import com.xl.rent.R;
import com.xl.rent.RentApp;
import com.xl.rent.Wait;
import com.xl.rent.act.MainActivity;
import com.xl.rent.act.person_room.PersonRoomDetailAct;
import com.xl.rent.act.person_room.UserInfoAct;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.business.ImLogic;
import com.xl.rent.business.UserLogic;
import com.xl.rent.mgr.ThreadManager;
import com.xl.rent.net.INetCallback;
import com.xl.rent.net.Request;
import com.xl.rent.net.ServerApi;
import com.xl.rent.view.PageListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * These are the two phone accounts used by most tests. login returns their uins, and chat
     * intents and IM conversations are keyed by those uins.
     */
    private static final String ME = "13700000001", PEER = "13700000002";

    /** Logs the app user in as phone (logging another user out first); waits until its uin is logged into IM. */
    private static long login(String phone) {
        // Idles first, so that a logout below does not race work still queued for the current
        // user.
        settle();
        if (UserLogic.getInstance().isLogin()) {
            // When the same phone is already logged in with its profile loaded, the session is
            // reused instead of logging in again.
            if (AccountInfoLogic.getInstance().getUser() != null && phone.equals(AccountInfoLogic.getInstance().getUser().phone)) {
                return UserLogic.getInstance().getUid();
            }
            // When a different user is logged in, it is logged out. The wait lets the logout take
            // effect, and the settle that follows lets that user's queued work finish.
            UserLogic.getInstance().logoutAndStart("ui");
            Wait.until(() -> !UserLogic.getInstance().isLogin());
            settle();
        }
        final long uid = Accounts.login(phone);
        // Login counts as done only when the AV control reports this uin as its own identifier and
        // the profile has loaded. Call tests and profile reads depend on both.
        Wait.until(() -> String.valueOf(uid).equals(qav().getSelfIdentifier()) && AccountInfoLogic.getInstance().getUser() != null);
        return uid;
    }

    /**
     * Lets the app's worker thread finish what it queued (MsgLogic reads the user's database there),
     * so a switch of user does not close that database under it.
     */
    private static void settle() {
        // Runs three rounds because work run on one looper can post more work to the other. Each
        // round idles both loopers, so such hand-offs get to finish.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(ThreadManager.getInstance().getWorkerLooper()).idle();
        }
    }

    @After
    public void tearDown() {
        settle();
    }

    private static QavsdkControl qav() {
        return RentApp.getRentApp().getQavsdkControl();
    }

    /** phone publishes a sublet post (with the given IM group id) through the app; returns its id. */
    private static long publishAs(String phone, String imGroupId) {
        login(phone);
        // The server's reply arrives on a callback, so the id is carried out in an AtomicLong and
        // polled until it is above zero.
        final AtomicLong id = new AtomicLong();
        // An empty imGroupId gives a post without a group chat. The no-group case in
        // groupChatButtonHandlesNoGroupAndAlreadyAMember relies on this.
        SubletItem item = new SubletItem.Builder().subletDesc("南山整租一室一厅，拎包入住").price(3000).area("南山")
                .imGroupId(imGroupId).build();
        final ServerApi api = new ServerApi();
        api.sendCmd("tenant.subletRoom", new SubletReq.Builder().item(item).type(SubletActionType.Publish).build(),
                new INetCallback() {
                    @Override
                    public void onResp(Request req, Packet resp) {
                        id.set(api.getResp(resp, SubletResp.class).id);
                    }
                });
        Wait.until(() -> id.get() > 0);
        return id.get();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs the activity through create, start and resume, so the returned activity is
        // showing and its views are laid out.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next started activity of the given class (skipping others started meanwhile). */
    private static Intent started(Class<?> cls) {
        final Intent[] found = new Intent[1];
        // Each poll drains the queue of started activities and discards intents of other classes,
        // so later calls will not see them. found holds the match because the lambda cannot assign
        // a local variable.
        Wait.until(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void clearStarted() {
        // Empties the queue, so a following started call or null check sees only what the next
        // click starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    private static PersonRoomDetailAct openPost(long postId) {
        PersonRoomDetailAct detail = start(PersonRoomDetailAct.class,
                new Intent().putExtra(PersonRoomDetailAct.KEY_ROOM_DETAIL_ID, postId));
        // Waits until the one-to-one chat button is shown before returning, so callers can click
        // it at once.
        Wait.until(() -> detail.findViewById(R.id.btn_start_one_chat).isShown());
        return detail;
    }

    private static ChatNewActivity openGroupChat(String groupId) {
        ChatNewActivity chat = start(ChatNewActivity.class, new Intent()
                .putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP).putExtra("groupID", groupId)
                .putExtra("groupType", "ChatRoom"));
        // The chat counts as ready once the group is in UserInfoManagerNew's cache, which later
        // checks of the group's name and members read.
        Wait.until(() -> UserInfoManagerNew.getInstance().getGroupID2Info().containsKey(groupId));
        return chat;
    }

    private static TIMConversation convOf(long owner, TIMConversationType type, String peer) {
        // Gets the conversation as seen by owner's IM account, so a test can send or read for the
        // other party without switching the app's user.
        return TIMManager.loginAs(String.valueOf(owner)).getConversation(type, peer);
    }

    private static void sendAs(long from, TIMConversationType type, String to, String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        // Sent with no callback; tests poll the receiving side instead.
        convOf(from, type, to).sendMessage(msg, null);
    }

    private static String lastText(TIMConversation conv) {
        List<TIMMessage> last = conv.getLastMsgs(1);
        // Returns null when the conversation is empty or its newest message does not start with a
        // text element, for example a call record.
        return last.isEmpty() || last.get(0).getElement(0).getType() != TIMElemType.Text ? null
                : ((TIMTextElem) last.get(0).getElement(0)).getText();
    }

    private static String rows(ListView lv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Builds each row fresh from the adapter with no recycled view, so every row is read,
            // not only those on screen. Each row ends with a newline.
            sb.append(texts(lv.getAdapter().getView(i, null, lv))).append('\n');
        }
        return sb.toString();
    }

    /** The visible texts of a view tree, joined by '|'. */
    private static String texts(View v) {
        // Hidden and gone views, and everything under them, add nothing, so badges that are not
        // shown cannot match.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            // A TextView, including buttons and edit texts, ends the walk with its text and a '|'.
            // For example, a row with a name and a message reads "name|message|".
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void send(ChatNewActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_chat_msg)).setText(text);
        // Fills the input and taps send as a user would, so the activity itself decides whether
        // anything is sent.
        chat.findViewById(R.id.btn_send).performClick();
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void j47_chatOneToOneFromASubletPost() {
        // The peer logs in first so that its uin is known. The post is then published by the peer
        // and opened by ME.
        final long peer = login(PEER);
        long post = publishAs(PEER, "");
        final long me = login(ME);
        PersonRoomDetailAct detail = openPost(post);
        clearStarted();
        detail.findViewById(R.id.btn_start_one_chat).performClick();
        // The tap only records a started intent, because Robolectric does not launch it. The test
        // checks the intent's extras and then starts the chat itself.
        Intent next = started(ChatNewActivity.class);
        assertEquals(ChatNewActivity.CHATTYPE_C2C, next.getIntExtra("chatType", -1));
        assertEquals(String.valueOf(peer), next.getStringExtra("userName"));
        ChatNewActivity chat = start(ChatNewActivity.class, next);

        send(chat, "你好，房子还在吗");
        final TIMConversation peerConv = convOf(peer, TIMConversationType.C2C, String.valueOf(me));
        Wait.until(() -> "你好，房子还在吗".equals(lastText(peerConv)));
        // The peer's conversation counts exactly this one message as unread, and the input box is
        // emptied after sending.
        assertEquals(1, peerConv.getUnreadMessageNum());
        assertEquals("", ((EditText) chat.findViewById(R.id.et_chat_msg)).getText().toString());

        sendAs(peer, TIMConversationType.C2C, String.valueOf(me), "还在，欢迎来看");
        final ListView lv = (ListView) chat.findViewById(R.id.lv_chat_msg);
        // The peer's reply has to appear in the open chat's list, alongside the message ME sent
        // before.
        Wait.until(() -> rows(lv).contains("还在，欢迎来看"));
        assertTrue(rows(lv).contains("你好，房子还在吗"));
        // With the chat open, the reply is read at once, so ME's conversation with the peer has no
        // unread messages.
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(peer))
                .getUnreadMessageNum());
    }

    @Test
    public void chatEntriesRefuseChattingWithOneselfAndEmptyTexts() {
        final long peer = login(PEER);
        long me = login(ME);
        // ME's post is published last, so it is the newest and becomes the first row of the sublet
        // list below.
        publishAs(ME, "");
        // a profile: the chat button is there for others only
        RentSimpleUserInfo other = new RentSimpleUserInfo.Builder().uin(peer).nick(PEER).build();
        UserInfoAct profile = start(UserInfoAct.class, new Intent().putExtra(UserInfoAct.USER_INFO, other));
        clearStarted();
        profile.findViewById(R.id.bt_chat).performClick();
        assertEquals(String.valueOf(peer), started(ChatNewActivity.class).getStringExtra("userName"));
        RentSimpleUserInfo self = new RentSimpleUserInfo.Builder().uin(me).nick(ME).build();
        UserInfoAct own = start(UserInfoAct.class, new Intent().putExtra(UserInfoAct.USER_INFO, self));
        // On one's own profile the chat button is gone, so a chat with oneself cannot be started
        // from there.
        assertEquals(View.GONE, own.findViewById(R.id.bt_chat).getVisibility());

        // the sublet list: "chat" in the more popup of my own (newest) post
        MainActivity main = start(MainActivity.class, new Intent());
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(1);
        // Page 1 of the main pager holds the sublet list. The wait needs both adapter items and
        // laid-out child views, because the more button is clicked on a child view.
        final ListView list = ((PageListView) main.findViewById(R.id.lv)).getListView();
        Wait.until(() -> list.getAdapter().getCount() > 0 && list.getChildCount() > 0);
        View row = list.getChildAt(0);
        row.findViewById(R.id.iv_more_action).performClick();
        // The more button opens a popup window outside the activity's view tree, so its root is
        // looked up among all window roots.
        View popup = popupWith(R.id.ll_pop_praise);
        popup.findViewById(R.id.ll_pop_praise).performClick();
        assertEquals("您不能和自己聊天哦", ShadowToast.getTextOfLatestToast());

        // an empty text is not sent
        ChatNewActivity chat = start(ChatNewActivity.class, new Intent()
                .putExtra("chatType", ChatNewActivity.CHATTYPE_C2C).putExtra("userName", String.valueOf(peer)));
        // Counts the messages to the peer beforehand, reading up to 100, so the check below can
        // show that sending blanks added none.
        int before = TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(peer)).getLastMsgs(100).size();
        // The text is only spaces, so it counts as empty.
        send(chat, "   ");
        Wait.until(() -> true);
        assertEquals(before, TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(peer)).getLastMsgs(100).size());
    }

    /** The root view of the shown popup window holding the view id. */
    private static View popupWith(int id) {
        try {
            // Reads, by reflection, the private list of root views of every window added through
            // WindowManagerGlobal. Popup windows are not children of the activity, so they can
            // only be found this way.
            Class<?> wmg = Class.forName("android.view.WindowManagerGlobal");
            Object global = wmg.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = wmg.getDeclaredField("mViews");
            f.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<View> views = (List<View>) f.get(global);
            // Searches newest first, so the popup just opened wins over older windows that hold
            // the same id.
            for (int i = views.size() - 1; i >= 0; i--) {
                if (views.get(i).findViewById(id) != null) {
                    return views.get(i);
                }
            }
        } catch (Exception e) {
            // A reflection failure fails the test, with its cause attached.
            throw new RuntimeException(e);
        }
        throw new AssertionError("no popup with the view");
    }

    @Test
    public void j48_joinAPostsGroupAndChatInIt() {
        final long peer = login(PEER);
        final String gid = "@TGS#j48";
        // Seeds a chat-room group owned by the peer with no other members, so ME is not a member
        // when clicking.
        TIMGroupManager.seedGroup(gid, "ChatRoom", "南山的租圈", String.valueOf(peer), null);
        long post = publishAs(PEER, gid);
        login(ME);
        PersonRoomDetailAct detail = openPost(post);
        clearStarted();
        detail.findViewById(R.id.btn_start_group_chat).performClick();
        Intent next = started(ChatNewActivity.class);
        assertEquals(ChatNewActivity.CHATTYPE_GROUP, next.getIntExtra("chatType", -1));
        assertEquals(gid, next.getStringExtra("groupID"));
        assertEquals("ChatRoom", next.getStringExtra("groupType"));
        // This is checked before the chat starts: the click has already put the group into the
        // cache by the time the chat intent is sent.
        assertTrue(UserInfoManagerNew.getInstance().getGroupID2Info().containsKey(gid));
        ChatNewActivity chat = start(ChatNewActivity.class, next);
        // The title bar shows the group's seeded name once the chat has loaded the group.
        Wait.until(() -> texts(chat.findViewById(R.id.title_bar)).contains("南山的租圈"));

        send(chat, "大家好，我想看房");
        final TIMConversation ownerConv = convOf(peer, TIMConversationType.Group, gid);
        // The owner's side of the group receives the message.
        Wait.until(() -> "大家好，我想看房".equals(lastText(ownerConv)));
    }

    @Test
    public void groupChatButtonHandlesNoGroupAndAlreadyAMember() {
        final long peer = login(PEER);
        long noGroup = publishAs(PEER, "");
        final String gid = "@TGS#member48";
        long post = publishAs(PEER, gid);
        long me = login(ME);

        // For a post published with an empty group id, the button shows this dialog and starts
        // nothing.
        PersonRoomDetailAct detail = openPost(noGroup);
        clearStarted();
        detail.findViewById(R.id.btn_start_group_chat).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("呀!群主APP还没有装好,暂时不能群聊哦!", shadowOf(dialog).getMessage().toString());
        // Null means no activity has been started since clearStarted.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // a member on the IM server that the app has not cached yet: applyJoinGroup answers 10013
        TIMGroupManager.seedGroup(gid, "ChatRoom", "福田的租圈", String.valueOf(peer), Collections.singletonList(String.valueOf(me)));
        PersonRoomDetailAct detail2 = openPost(post);
        clearStarted();
        detail2.findViewById(R.id.btn_start_group_chat).performClick();
        // When ME is already a member, the button still ends in the group chat.
        assertEquals(gid, started(ChatNewActivity.class).getStringExtra("groupID"));
    }

    @Test
    public void j49_recentConversationsTab() {
        // A third account, used by no other test in this class, so the unread count below comes
        // from the two messages sent here.
        final long peer = login("13700000003");
        final long me = login(ME);
        MainActivity main = start(MainActivity.class, new Intent());
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(2);
        // The wait covers the recent list being created after the page switch; it is looked up
        // only afterwards.
        Wait.until(() -> main.findViewById(R.id.lv_recent) != null);
        final ListView lv = (ListView) main.findViewById(R.id.lv_recent);

        sendAs(peer, TIMConversationType.C2C, String.valueOf(me), "周末可以看房吗");
        sendAs(peer, TIMConversationType.C2C, String.valueOf(me), "我下午有空");
        // A row is found by its first visible text, the peer's name, which for this account is its
        // phone. The wait also requires the newest message to be shown.
        Wait.until(() -> rowOf(lv, "13700000003|") >= 0 && rows(lv).contains("我下午有空|"));
        final int pos = rowOf(lv, "13700000003|");
        String row = texts(lv.getAdapter().getView(pos, null, lv));
        // Each part is a separate text view: the latest text, an unread count of 2, and a time as
        // two digits, a colon and two digits.
        assertTrue(row, row.contains("我下午有空|"));
        assertTrue(row, row.contains("|2|"));
        assertTrue(row, row.matches(".*\\|\\d{2}:\\d{2}\\|.*"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_msg_number03).getVisibility());
        // The tab badge is at least 2, since other conversations may add to it.
        assertTrue(Integer.parseInt(text(main, R.id.tv_msg_number03)) >= 2);

        clearStarted();
        // Clicks through the ListView so its item click listener receives the row, as a tap would.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        Intent next = started(ChatNewActivity.class);
        assertEquals(String.valueOf(peer), next.getStringExtra("userName"));
        ActivityController<ChatNewActivity> chat = Robolectric.buildActivity(ChatNewActivity.class, next).setup();
        chat.pause();
        // Once the chat has opened and paused, the peer's row no longer shows the count of 2.
        Wait.until(() -> !texts(lv.getAdapter().getView(rowOf(lv, "13700000003|"), null, lv)).contains("|2|"));
    }

    /**
     * Returns the first row whose visible texts begin with text, or -1 when none does. Callers end
     * text with '|' so that a longer name cannot match.
     */
    private static int rowOf(ListView lv, String text) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (texts(lv.getAdapter().getView(i, null, lv)).startsWith(text)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void j50_ownerManagesTheGroupInfo() {
        final long peer = login(PEER);
        final long me = login(ME);
        final String gid = "@TGS#j50";
        // my post's group (created when publishing); the peer joins it
        TIMGroupManager.seedGroup(gid, "ChatRoom", "南山租圈", String.valueOf(me), null);
        // The peer joins through its own group manager, as itself.
        TIMGroupManager.getInstanceAs(String.valueOf(peer)).applyJoinGroup(gid, "", null);
        Wait.until(() -> UserInfoManagerNew.getInstance().getGroupID2Info().containsKey(gid)
                && ImLogic.getInstance().getSimpleUserInfo(peer) != null);

        ChatNewActivity chat = openGroupChat(gid);
        clearStarted();
        // The chat's title bar icon 2 opens the group info screen.
        chat.icon2Click();
        Intent infoIntent = started(GroupInfoActivity.class);
        ActivityController<GroupInfoActivity> ctl = Robolectric.buildActivity(GroupInfoActivity.class, infoIntent).setup();
        final GroupInfoActivity info = ctl.get();
        // Members show as count/limit, so owner plus peer reads 2/2000; the grid adapter holds the
        // same two.
        Wait.until(() -> "2/2000".equals(text(info, R.id.tv_member_num)) && info.mAdapter.getCount() == 2);
        assertEquals("南山租圈", text(info, R.id.tv_group_name));
        // In the owner's view there is no quit button, but the name can be edited.
        assertEquals(View.GONE, info.findViewById(R.id.btn_quit_group).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.iv_goto_edit_name).getVisibility());

        // members grid: the owner (me) first; a tap on the peer opens the profile
        View peerCell = info.mAdapter.getView(1, null, (ViewGroup) info.findViewById(R.id.gv_members));
        assertTrue(texts(peerCell).contains(PEER));
        clearStarted();
        peerCell.findViewById(R.id.civ_avatar).performClick();
        // Tapping the peer's avatar opens the profile, with the peer's user info passed as a
        // serializable extra.
        assertEquals(peer, (long) ((RentSimpleUserInfo) started(UserInfoAct.class)
                .getSerializableExtra(UserInfoAct.USER_INFO)).uin);

        // notification option: three choices; "receive without notice" is saved as push setting 3
        info.findViewById(R.id.rl_msg_opt_set).performClick();
        AlertDialog opt = ShadowAlertDialog.getLatestAlertDialog();
        // There are three choices, and choosing index 1 stores push setting 3.
        assertEquals(3, opt.getListView().getAdapter().getCount());
        assertEquals("接收不提醒", opt.getListView().getAdapter().getItem(1).toString());
        shadowOf(opt).clickOnItem(1);
        Wait.until(() -> ImLogic.getInstance().getGroupPushSetting(gid) == 3);
        // opened again, the group stays muted
        Robolectric.buildActivity(GroupInfoActivity.class, infoIntent).setup();
        Wait.until(() -> true);
        assertEquals(3, ImLogic.getInstance().getGroupPushSetting(gid));

        // rename
        info.findViewById(R.id.rl_group_name).performClick();
        Intent editIntent = started(EditGroupNameActivity.class);
        EditGroupNameActivity edit = start(EditGroupNameActivity.class, editIntent);
        assertEquals("南山租圈", ((EditText) edit.findViewById(R.id.et_group_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_group_name)).setText("南山租圈二群");
        edit.findViewById(R.id.btn_save_group_name).performClick();
        Wait.until(edit::isFinishing);
        // The new name is checked only after the first info screen has gone through pause and
        // resume.
        ctl.pause().resume();
        Wait.until(() -> "南山租圈二群".equals(text(info, R.id.tv_group_name)));

        // remove the peer
        info.findViewById(R.id.v_member_manage).performClick();
        GroupMemberManageActivity manage = start(GroupMemberManageActivity.class, started(GroupMemberManageActivity.class));
        final ListView members = (ListView) manage.findViewById(R.id.lv_group_member);
        Wait.until(() -> members.getAdapter().getCount() == 2);
        View peerRow = members.getAdapter().getView(1, null, members);
        // Only the peer's row offers removal; the owner's own row at position 0 does not.
        assertEquals(View.VISIBLE, peerRow.findViewById(R.id.delete_mem).getVisibility());
        assertEquals(View.GONE, members.getAdapter().getView(0, null, members).findViewById(R.id.delete_mem).getVisibility());
        peerRow.findViewById(R.id.delete_mem).performClick();
        Wait.until(() -> members.getAdapter().getCount() == 1);
        ctl.pause().resume();
        // After the info screen resumes, the count drops to 1/2000.
        Wait.until(() -> "1/2000".equals(text(info, R.id.tv_member_num)));
    }

    @Test
    public void groupMembersCanQuitButNotRename() {
        final long peer = login(PEER);
        final long me = login(ME);
        final String gid = "@TGS#quit50";
        // The peer owns the group and ME is seeded as a member, so the info screen shows a
        // member's controls.
        TIMGroupManager.seedGroup(gid, "ChatRoom", "宝安租圈", String.valueOf(peer), Collections.singletonList(String.valueOf(me)));
        // Unlike openGroupChat, this chat intent carries no groupType extra.
        ActivityController<ChatNewActivity> chatCtl = Robolectric.buildActivity(ChatNewActivity.class, new Intent()
                .putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP).putExtra("groupID", gid)).setup();
        Wait.until(() -> UserInfoManagerNew.getInstance().getGroupID2Info().containsKey(gid));
        clearStarted();
        chatCtl.get().icon2Click();
        Intent infoIntent = started(GroupInfoActivity.class);
        final GroupInfoActivity info = start(GroupInfoActivity.class, infoIntent);
        // A member sees a quit button in place of rename and member management. Tapping the name
        // then starts nothing.
        Wait.until(() -> info.findViewById(R.id.btn_quit_group).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, info.findViewById(R.id.iv_goto_edit_name).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.v_member_manage).getVisibility());
        clearStarted();
        info.findViewById(R.id.rl_group_name).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        info.findViewById(R.id.btn_quit_group).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出群组?", shadowOf(confirm).getMessage().toString());
        // Confirming quits: the info screen finishes with quitGroupSuess as its result, and the
        // group leaves the cache.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(info::isFinishing);
        assertEquals(GroupInfoActivity.quitGroupSuess, shadowOf(info).getResultCode());
        assertFalse(UserInfoManagerNew.getInstance().getGroupID2Info().containsKey(gid));
        // Hands that result to the chat as if it had started the info screen for a result, and the
        // chat then finishes as well.
        shadowOf(chatCtl.get()).receiveResult(infoIntent, GroupInfoActivity.quitGroupSuess, null);
        assertTrue(chatCtl.get().isFinishing());
    }

    @Test
    public void j51_incomingCallInForegroundIsAcceptedAndControlled() {
        final long peer = login(PEER);
        login(ME);
        // MainActivity is in front, so an incoming invite opens the call screen at once.
        start(MainActivity.class, new Intent());
        clearStarted();
        qav().simulateRecvInvite(String.valueOf(peer), true);
        Intent avIntent = started(AvActivity.class);
        // The extras mark the call screen as answering an invite, and as a video call.
        assertTrue(avIntent.getBooleanExtra("isReceiveInvite", false));
        assertTrue(avIntent.getBooleanExtra("isVideo", false));
        final AvActivity av = start(AvActivity.class, avIntent);
        // Before answering, the receive layout is shown along with the request tip.
        assertEquals(View.VISIBLE, av.findViewById(R.id.layout_receive_invite).getVisibility());
        assertEquals("通话请求", text(av, R.id.tv_av_tip));

        av.findViewById(R.id.btn_accept).performClick();
        // After accepting, the hang-up label appears and the camera is on. The tip then turns into
        // a running timer, shown as two digits, a colon and two digits.
        Wait.until(() -> "挂断".equals(text(av, R.id.tv_hangup)) && qav().getIsEnableCamera());
        Wait.until(() -> text(av, R.id.tv_av_tip).matches("\\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, av.findViewById(R.id.layout_control_av).getVisibility());
        assertEquals(View.VISIBLE, av.findViewById(R.id.img_switch_camera).getVisibility());

        // Selected controls take this colour, and mute and hands-free are checked against it after
        // each tap.
        int select = av.getResources().getColor(R.color.qav_tips_select_color);
        av.findViewById(R.id.qav_bottombar_mute).performClick();
        assertEquals(select, ((TextView) av.findViewById(R.id.tv_mute)).getCurrentTextColor());
        av.findViewById(R.id.qav_bottombar_handfree).performClick();
        Wait.until(() -> !qav().getHandfreeChecked()
                && ((TextView) av.findViewById(R.id.tv_handfree)).getCurrentTextColor() == select);
        boolean front = qav().getIsFrontCamera();
        av.findViewById(R.id.img_switch_camera).performClick();
        // Switching the camera flips between front and back.
        Wait.until(() -> qav().getIsFrontCamera() != front);
        av.findViewById(R.id.qav_bottombar_camera_open).performClick();
        // Turning the camera off also hides the switch button.
        Wait.until(() -> !qav().getIsEnableCamera() && av.findViewById(R.id.img_switch_camera).getVisibility() == View.GONE);

        av.findViewById(R.id.qav_bottombar_hangup).performClick();
        // Hang-up finishes the call screen right away, with no wait.
        assertTrue(av.isFinishing());
    }

    @Test
    public void outgoingCallRecordAndRefusalAndBackgroundInvite() throws Exception {
        final long peer = login(PEER);
        final long me = login(ME);
        ChatNewActivity chat = start(ChatNewActivity.class, new Intent()
                .putExtra("chatType", ChatNewActivity.CHATTYPE_C2C).putExtra("userName", String.valueOf(peer)));
        clearStarted();
        // the AV context has not started yet: the call screen starts it, then invites
        Field avContext = QavsdkControl.class.getDeclaredField("avContext");
        avContext.setAccessible(true);
        avContext.set(qav(), null);
        // The audio call button starts the call screen, and the peer's conversation then receives
        // a custom element, the call's record, before the peer answers.
        chat.findViewById(R.id.btn_audio_call).performClick();
        final AvActivity av = start(AvActivity.class, started(AvActivity.class));
        final TIMConversation peerConv = convOf(peer, TIMConversationType.C2C, String.valueOf(me));
        Wait.until(() -> !peerConv.getLastMsgs(1).isEmpty()
                && peerConv.getLastMsgs(1).get(0).getElement(0) instanceof TIMCustomElem);
        // The peer refuses, so the call screen finishes and shows the refusal toast.
        qav().simulatePeerAnswer(false);
        Wait.until(av::isFinishing);
        assertEquals(av.getString(R.string.invite_refused_toast), ShadowToast.getTextOfLatestToast());

        // in the background an invite becomes a notification
        ActivityManager.RunningAppProcessInfo proc = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        // Giving the app's own process IMPORTANCE_CACHED makes the app look as if it is in the
        // background.
        proc.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(proc));
        int before = notifications().size();
        clearStarted();
        qav().simulateRecvInvite(String.valueOf(peer), false);
        // In the background the invite posts a notification with the request text instead of
        // starting the call screen.
        Wait.until(() -> notifications().size() > before);
        Notification n = notifications().get(notifications().size() - 1);
        assertEquals("通话请求", shadowOf(n).getContentText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void j52_messageWhileElsewhereIsNotified() {
        final long peer = login(PEER);
        final long me = login(ME);
        // the app is on another screen: a user's profile
        RentSimpleUserInfo other = new RentSimpleUserInfo.Builder().uin(peer).nick(PEER).build();
        start(UserInfoAct.class, new Intent().putExtra(UserInfoAct.USER_INFO, other));
        // Waits for the peer's profile, since the notification title below is compared with PEER.
        Wait.until(() -> ImLogic.getInstance().getSimpleUserInfo(peer) != null);
        final int before = notifications().size();
        sendAs(peer, TIMConversationType.C2C, String.valueOf(me), "今晚有空吗");
        Wait.until(() -> notifications().size() > before);
        Notification n = notifications().get(notifications().size() - 1);
        assertEquals(PEER, shadowOf(n).getContentTitle().toString());
        assertEquals("今晚有空吗", shadowOf(n).getContentText().toString());
        // The content intent carries a stack of two intents: MainActivity under the chat with the
        // peer.
        List<Intent> opens = shadowOf(n.contentIntent).getSavedIntents() == null ? null
                : Arrays.asList(shadowOf(n.contentIntent).getSavedIntents());
        assertEquals(MainActivity.class.getName(), opens.get(0).getComponent().getClassName());
        assertEquals(ChatNewActivity.class.getName(), opens.get(1).getComponent().getClassName());
        assertEquals(String.valueOf(peer), opens.get(1).getStringExtra("userName"));
    }

    @Test
    public void notificationsAreSkippedInTheChatOnTheMainScreenAndWhenMuted() {
        final long peer = login(PEER);
        final long me = login(ME);
        final String gid = "@TGS#mute52";
        TIMGroupManager.seedGroup(gid, "ChatRoom", "罗湖租圈", String.valueOf(peer), Collections.singletonList(String.valueOf(me)));
        // This group chat is opened first and finished at the end; its group is used for the muted
        // case.
        ChatNewActivity chat = openGroupChat(gid);
        final int before = notifications().size();
        // in that chat
        start(ChatNewActivity.class, new Intent()
                .putExtra("chatType", ChatNewActivity.CHATTYPE_C2C).putExtra("userName", String.valueOf(peer)));
        sendAs(peer, TIMConversationType.C2C, String.valueOf(me), "在吗");
        Wait.until(() -> "在吗".equals(lastText(TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(peer)))));
        // on the main screen
        start(MainActivity.class, new Intent());
        sendAs(peer, TIMConversationType.C2C, String.valueOf(me), "看到了吗");
        Wait.until(() -> "看到了吗".equals(lastText(TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(peer)))));
        // a muted group (push setting 3) while elsewhere
        start(UserInfoAct.class, new Intent().putExtra(UserInfoAct.USER_INFO,
                new RentSimpleUserInfo.Builder().uin(peer).nick(PEER).build()));
        // Push setting 3 mutes the group, as chosen on the info screen in j50.
        ImLogic.getInstance().saveGroupPushSetting(gid, 3);
        sendAs(peer, TIMConversationType.Group, gid, "群里通知");
        Wait.until(() -> "群里通知".equals(lastText(TIMManager.getInstance().getConversation(TIMConversationType.Group, gid))));
        Wait.until(() -> true);
        // None of the three messages above added a notification.
        assertEquals(before, notifications().size());
        // unmuted, the group message is notified with the group's name
        ImLogic.getInstance().saveGroupPushSetting(gid, 2);
        sendAs(peer, TIMConversationType.Group, gid, "看房时间定了");
        Wait.until(() -> notifications().size() > before);
        Notification n = notifications().get(notifications().size() - 1);
        assertEquals("罗湖租圈", shadowOf(n).getContentTitle().toString());
        chat.finish();
    }
}
