/*
 * Drives one IM chat screen for either a one-to-one peer or a group, both kept as mPeer and turned
 * into a TIMConversation on demand. Each reload copies the conversation's last messages into
 * mMessages, and MsgAdapter renders each of them as one text row through content() and userName().
 * The local.freshRecentList event ties the screen to the rest of the app: receiving it triggers a
 * reload here, and this screen broadcasts it on pause and after each successful send so the recent
 * list follows. Messages are marked read only while mResumed is true, that is between onResume and
 * onPause. Results from the member picker fill mAtIds, which sendText folds into the outgoing
 * body.
 */
package com.xl.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennolin.renter.proto.RentSimpleUserInfo;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.avsdk.activity.AvActivity;
import com.xl.im.c2c.UserInfoManagerNew;
import com.xl.im.utils.GroupInfo;
import com.xl.im.utils.ImErrorCodeUtil;
import com.xl.im.utils.StringUtil;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.act.RentBaseAct;
import com.xl.rent.business.ImLogic;
import com.xl.rent.business.UserLogic;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.util.TIMCustomMsgUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * IM chat screen. Extras: "chatType" CHATTYPE_C2C with "userName" (peer uin), or CHATTYPE_GROUP
 * with "groupID" (and optionally "groupType", "groupName"). Shows the conversation's history,
 * reloads it whenever SDKHelper reports new messages (local.freshRecentList) and keeps the
 * conversation read while open. A text naming members picked with the @ button is sent as
 * {"text":..., "idlist":[uid...]}, the form SDKHelper checks for mentions.
 */
public class ChatNewActivity extends RentBaseAct implements View.OnClickListener {
    /**
     * Values of the chatType extra; any value other than CHATTYPE_GROUP is handled as a one-to-one
     * chat.
     */
    public static final int CHATTYPE_C2C = 0;
    public static final int CHATTYPE_GROUP = 1;

    /**
     * Request codes that onActivityResult tells apart.
     */
    private static final int REQUEST_AT_MEMBER = 1;
    private static final int REQUEST_GROUP_INFO = 2;
    /**
     * Upper bound on the messages fetched by each reload; older history is not shown.
     */
    private static final int HISTORY_COUNT = 100;

    private int mChatType;
    /**
     * Peer uin or group id; never null after onCreate, because an absent extra becomes an empty
     * string.
     */
    private String mPeer = "";
    /**
     * Group name from the intent, later replaced by loadGroupDetail; it is the title fallback when
     * the group cache has no name, and it is the extra passed to GroupInfoActivity.
     */
    private String mGroupName;
    private ListView mLvMsg;
    private EditText mEtMsg;
    /**
     * Messages in display order, oldest first; reload replaces the whole list and MsgAdapter reads
     * it.
     */
    private final List<TIMMessage> mMessages = new ArrayList<TIMMessage>();
    /**
     * Uids picked with the @ button since the last successful send, held without duplicates.
     */
    private final List<String> mAtIds = new ArrayList<String>();
    private MsgAdapter mAdapter;
    /**
     * True between onResume and onPause; reload checks it before marking messages read.
     */
    private boolean mResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_new);
        // The peer id comes from a different extra for each chat type, so the type must be read
        // first.
        mChatType = getIntent().getIntExtra("chatType", CHATTYPE_C2C);
        if (mChatType == CHATTYPE_GROUP) {
            mPeer = nonNull(getIntent().getStringExtra("groupID"));
            mGroupName = getIntent().getStringExtra("groupName");
        } else {
            mPeer = nonNull(getIntent().getStringExtra("userName"));
        }
        initView();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private void initView() {
        mLvMsg = (ListView) findViewById(R.id.lv_chat_msg);
        mAdapter = new MsgAdapter();
        mLvMsg.setAdapter(mAdapter);
        mEtMsg = (EditText) findViewById(R.id.et_chat_msg);
        findViewById(R.id.btn_send).setOnClickListener(this);
        View at = findViewById(R.id.btn_at);
        View audio = findViewById(R.id.btn_audio_call);
        View video = findViewById(R.id.btn_video_call);
        at.setOnClickListener(this);
        audio.setOnClickListener(this);
        video.setOnClickListener(this);
        // The @ button applies only to groups and the call buttons only to one-to-one chats, so
        // each control is shown for a single chat type.
        boolean group = mChatType == CHATTYPE_GROUP;
        at.setVisibility(group ? View.VISIBLE : View.GONE);
        audio.setVisibility(group ? View.GONE : View.VISIBLE);
        video.setVisibility(group ? View.GONE : View.VISIBLE);
        if (mTitleBar != null) {
            // the title icon opens the group's info; a one-to-one chat has none
            mTitleBar.setIcon2Visibility(group ? View.VISIBLE : View.GONE);
        }
        // Sets an initial title from cached data; for a group, loadGroupDetail may replace it once
        // the service answers.
        updateTitle();
    }

    /** Used by PushUtil to skip notifications for the conversation on screen. */
    public String getPeerIdenitifier() {
        return mPeer;
    }

    private TIMConversationType convType() {
        return mChatType == CHATTYPE_GROUP ? TIMConversationType.Group : TIMConversationType.C2C;
    }

    private TIMConversation conversation() {
        // Looked up again on every use rather than kept in a field, keyed by the chat type and
        // mPeer.
        return TIMManager.getInstance().getConversation(convType(), mPeer);
    }

    private void updateTitle() {
        if (mTitleBar == null) {
            return;
        }
        if (mChatType == CHATTYPE_GROUP) {
            // Name sources in order: the group cache, then mGroupName, then a fixed prefix plus
            // the group id when both are missing or blank.
            GroupInfo info = UserInfoManagerNew.getInstance().getGroupID2Info().get(mPeer);
            String name = info != null && info.getName() != null ? info.getName() : mGroupName;
            mTitleBar.setTitleName(name != null && name.trim().length() > 0 ? name : "群" + mPeer);
        } else {
            mTitleBar.setTitleName(userName(mPeer));
        }
    }

    /** The cached nick of a uin, else the uin itself. */
    private static String userName(String uin) {
        try {
            // A non-numeric id makes parseLong throw and falls through to returning the id
            // unchanged; so does a uin with no cached info or no nick.
            RentSimpleUserInfo info = ImLogic.getInstance().getSimpleUserInfo(Long.parseLong(uin));
            if (info != null && info.nick != null) {
                return info.nick;
            }
        } catch (NumberFormatException e) {
            // not a uin
        }
        return uin;
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        // Reloading on every resume picks up messages that arrived while another screen was in
        // front, and because mResumed is already true it also marks them read.
        reload();
        if (mChatType == CHATTYPE_GROUP) {
            // Only groups have details to refresh, and the refresh runs on every resume.
            loadGroupDetail();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared before the broadcast so that reloads caused from here on no longer mark messages
        // read; the broadcast lets the recent list pick up the now-cleared unread count.
        mResumed = false;
        UiObserverManager.getInstance().dispatchEvent("local.freshRecentList", true, null, null);
    }

    /** Current name of the group for the title; also puts the group into the local group cache. */
    private void loadGroupDetail() {
        List<String> ids = new ArrayList<String>();
        ids.add(mPeer);
        // Asks for this single group; a failure is ignored and the title keeps its current value.
        TIMGroupManager.getInstance().getGroupDetailInfo(ids, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> infos) {
                // The answer is applied only when exactly one group came back and the screen is
                // still alive; otherwise it is dropped.
                if (infos.size() == 1 && !isFinishing()) {
                    TIMGroupDetailInfo info = infos.get(0);
                    mGroupName = info.getGroupName();
                    // Passing true keeps the group in the shared cache that updateTitle and
                    // RecentFragment read.
                    UserInfoManagerNew.getInstance().UpdateGroupID2Name(info.getGroupId(), info.getGroupName(),
                            info.getGroupType(), true);
                    updateTitle();
                }
            }
        });
    }

    /** Reloads the history (oldest first) and, while on screen, marks it read. */
    private void reload() {
        TIMConversation conv = conversation();
        // The list comes back newest first, as the reverse below assumes; reversing it puts the
        // newest message last, and setSelection then scrolls to that row.
        List<TIMMessage> last = conv.getLastMsgs(HISTORY_COUNT);
        Collections.reverse(last);
        mMessages.clear();
        mMessages.addAll(last);
        mAdapter.notifyDataSetChanged();
        // An empty history would give setSelection a position of -1, so the call is skipped.
        if (!mMessages.isEmpty()) {
            mLvMsg.setSelection(mMessages.size() - 1);
        }
        // Messages are marked read only while the screen is in front, so a reload caused by an
        // event while paused leaves the unread counts intact.
        if (mResumed) {
            conv.setReadMessage();
            // Removes the preference entry kept under this conversation's type-and-peer key along
            // with the read marking; commit writes synchronously.
            App.getApp().getSp().edit().remove("rent_at_remind_" + convType() + "_" + mPeer).commit();
        }
    }

    @Override
    public String[] monitorEvents() {
        return new String[]{"local.freshRecentList"};
    }

    @Override
    public void onEvent(String event, boolean ret, String errInfom, Object[] data) {
        super.onEvent(event, ret, errInfom, data);
        // The check on mAdapter keeps reload from running before initView has created the adapter.
        if ("local.freshRecentList".equals(event) && mAdapter != null) {
            reload();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                sendText();
                break;
            case R.id.btn_at:
                // The picker returns one member id per round trip, and onActivityResult appends
                // it.
                Intent at = new Intent(this, GroupMemberSelectorActivity.class);
                at.putExtra("groupID", mPeer);
                startActivityForResult(at, REQUEST_AT_MEMBER);
                break;
            case R.id.btn_audio_call:
                startCall(false);
                break;
            case R.id.btn_video_call:
                startCall(true);
                break;
        }
    }

    private void startCall(boolean isVideo) {
        Intent intent = new Intent(this, AvActivity.class);
        intent.putExtra("identifier", mPeer);
        // The caller's own identifier is the signed-in user's uid as a string.
        intent.putExtra("selfidentifier", UserLogic.getInstance().getUidStr());
        intent.putExtra("isVideo", isVideo);
        intent.putExtra("isReceiveInvite", false);
        startActivity(intent);
    }

    private void sendText() {
        final String text = mEtMsg.getText().toString();
        // Whitespace-only input is refused, but a non-blank text is sent with its surrounding
        // spaces kept.
        if (text.trim().length() == 0) {
            showToast("不能发送空消息");
            return;
        }
        String body = text;
        // Only group texts with picked members become JSON; for example, text "hi @Tom " with
        // mAtIds ["10001"] gives {"text":"hi @Tom ","idlist":["10001"]}. One-to-one texts always
        // go out as plain text.
        if (mChatType == CHATTYPE_GROUP && !mAtIds.isEmpty()) {
            try {
                body = new JSONObject().put("text", text).put("idlist", new JSONArray(mAtIds)).toString();
            } catch (Exception e) {
                body = text;
            }
        }
        TIMTextElem elem = new TIMTextElem();
        elem.setText(body);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        conversation().sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // The input and the picked ids are left as they were, so the user can retry.
                showToast(ImErrorCodeUtil.getErrorDesc("" + code));
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                // Clearing mAtIds here means the next message mentions nobody unless members are
                // picked again.
                mEtMsg.setText("");
                mAtIds.clear();
                reload();
                // Tells RecentFragment and other listeners that this conversation's last message
                // changed.
                UiObserverManager.getInstance().dispatchEvent("local.freshRecentList", true, null, null);
            }
        });
    }

    @Override
    public void icon2Click() {
        // Only group chats have an info screen; in a one-to-one chat the icon is hidden and a
        // click does nothing.
        if (mChatType == CHATTYPE_GROUP) {
            Intent intent = new Intent(this, GroupInfoActivity.class);
            intent.putExtra("groupID", mPeer);
            intent.putExtra("groupName", mGroupName);
            startActivityForResult(intent, REQUEST_GROUP_INFO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AT_MEMBER && resultCode == GroupMemberSelectorActivity.selectedSuccess
                && data != null) {
            String id = data.getStringExtra("memberID");
            if (id != null) {
                // A member picked twice is listed once in idlist but gets a second @ name in the
                // text.
                if (!mAtIds.contains(id)) {
                    mAtIds.add(id);
                }
                mEtMsg.append("@" + userName(id) + " ");
                // Moves the cursor to the end so that typing continues after the inserted name.
                mEtMsg.setSelection(mEtMsg.getText().length());
            }
        } else if (requestCode == REQUEST_GROUP_INFO && resultCode == GroupInfoActivity.quitGroupSuess) {
            // Leaving the group closes the chat as well.
            finish();
        }
    }

    /** The one-line text of a message. */
    private static String content(TIMMessage msg) {
        // Only the first element is rendered; any further elements of a message are not shown.
        TIMElem e = msg.getElement(0);
        if (e == null) {
            return "";
        }
        if (e.getType() == TIMElemType.Text) {
            String text = ((TIMTextElem) e).getText();
            // A body in the JSON form shows only its text field, so the idlist never appears;
            // plain text, and JSON without a text field, show the raw body.
            Map<String, Object> map = StringUtil.listKeyMaps(text);
            return map != null && map.get("text") != null ? String.valueOf(map.get("text")) : text;
        } else if (e.getType() == TIMElemType.Custom) {
            JSONObject obj = TIMCustomMsgUtil.getCustomMsg(((TIMCustomElem) e).getData());
            // A custom element whose type is av shows as a call label chosen by avMode; every
            // other custom element is labelled as a location.
            if (obj != null && "av".equals(obj.optString("type"))) {
                return "video".equals(obj.optString("avMode")) ? "[视频通话]" : "[语音通话]";
            }
            return "[位置]";
        } else if (e.getType() == TIMElemType.GroupTips) {
            TIMGroupTipsElem tips = (TIMGroupTipsElem) e;
            // Each tip names the operating user, resolved through the nick cache.
            String who = userName(tips.getOpUser());
            if (tips.getTipsType() == TIMGroupTipsType.Join) {
                return who + " 加入了群";
            } else if (tips.getTipsType() == TIMGroupTipsType.Quit) {
                return who + " 退出了群";
            } else if (tips.getTipsType() == TIMGroupTipsType.ModifyGroupInfo) {
                return who + " 修改群名称为 " + tips.getGroupName();
            }
            return "[群事件通知]";
        } else if (e.getType() == TIMElemType.Image) {
            return "[图片]";
        } else if (e.getType() == TIMElemType.Sound) {
            return "[语音]";
        }
        return "[未知消息]";
    }

    /** One text row per message: own messages on the right, others prefixed with the sender. */
    private class MsgAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are plain TextViews, reused when the recycled view is one; gravity, padding and
            // text are all set below, so a reused row carries nothing over.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(ChatNewActivity.this);
            // Converts 8 dp to pixels; for example, density 2.0 gives 16 px on each side.
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            TIMMessage msg = mMessages.get(position);
            TIMElem e = msg.getElement(0);
            // Group tips are centred with no sender, own messages are right-aligned without a
            // name, and other messages are left-aligned behind the sender's name.
            if (e != null && e.getType() == TIMElemType.GroupTips) {
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                tv.setText(content(msg));
            } else if (msg.isSelf()) {
                tv.setGravity(Gravity.RIGHT);
                tv.setText(content(msg));
            } else {
                tv.setGravity(Gravity.LEFT);
                tv.setText(userName(msg.getSender()) + ": " + content(msg));
            }
            return tv;
        }
    }
}
