/*
 * Builds the list of IM conversations shown on the main screen by scanning every conversation the
 * IM SDK holds. refresh() is the single path that rebuilds mList; it runs from initData, from
 * onResume and on every monitored event, but only once initView has created the adapter. Each pass
 * also sums unread counts for the badge and asks ImLogic, once per peer, about one-to-one users
 * with no cached info. The answer arrives as local.HeadImgChanged, which triggers another refresh.
 * Tapping a row starts ChatNewActivity with the extras that screen reads for its chat type.
 */
package com.xl.im.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.xl.im.adapter.RecentListAdapter;
import com.xl.im.c2c.UserInfoManagerNew;
import com.xl.im.utils.GroupInfo;
import com.xl.im.utils.RecentEntity;
import com.xl.rent.R;
import com.xl.rent.act.MainActivity;
import com.xl.rent.business.ImLogic;
import com.xl.rent.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tab 2 of MainActivity: the IM conversations (newest first) with their last message and unread
 * count. Rebuilt on local.freshRecentList (SDKHelper sends it for every batch of new messages),
 * on login/logout and on resume; the total unread count goes to ImLogic and MainActivity's badge.
 * A row opens the chat.
 */
public class RecentFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private final List<RecentEntity> mList = new ArrayList<RecentEntity>();
    private RecentListAdapter mAdapter;
    /** one-to-one peers whose names were asked for (each once; the answer comes as local.HeadImgChanged) */
    private final Set<Long> mAsked = new HashSet<Long>();

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_recent, null);
        ListView lv = (ListView) view.findViewById(R.id.lv_recent);
        lv.setEmptyView(view.findViewById(R.id.tv_recent_empty));
        mAdapter = new RecentListAdapter(mActivity, mList);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(this);
        return view;
    }

    @Override
    protected void initData() {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public String[] monitorEvents() {
        return new String[]{"local.freshRecentList", "local.logout", "account.login", "local.HeadImgChanged"};
    }

    @Override
    public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
        // Every monitored event, logout included, triggers the same full rebuild.
        refresh();
    }

    private void refresh() {
        // A resume or an event can arrive before initView; without the adapter there is nothing to
        // fill.
        if (mAdapter == null) {
            return;
        }
        mList.clear();
        int unread = 0;
        List<Long> unknown = new ArrayList<Long>();
        TIMManager manager = TIMManager.getInstance();
        long count = manager.getConversationCount();
        for (long i = 0; i < count; i++) {
            TIMConversation conv = manager.getConversationByIndex(i);
            // Conversations of other types are skipped, as are conversations with no message at
            // all, below.
            if (conv == null || (conv.getType() != TIMConversationType.C2C && conv.getType() != TIMConversationType.Group)) {
                continue;
            }
            List<TIMMessage> last = conv.getLastMsgs(1);
            if (last.isEmpty()) {
                continue;
            }
            boolean isGroup = conv.getType() == TIMConversationType.Group;
            String nick = null;
            if (isGroup) {
                GroupInfo info = UserInfoManagerNew.getInstance().getGroupID2Info().get(conv.getPeer());
                // Group rows get the cached group name, or null when the group is not cached yet.
                nick = info != null ? info.getName() : null;
            } else {
                try {
                    Long uid = Long.parseLong(conv.getPeer());
                    // add returns false for a uid already asked about, so each unknown peer goes
                    // to the lookup at most once.
                    if (ImLogic.getInstance().getSimpleUserInfo(uid) == null && mAsked.add(uid)) {
                        unknown.add(uid);
                    }
                } catch (NumberFormatException e) {
                    // A one-to-one peer that is not a numeric uid gets no row.
                    continue;
                }
            }
            // Each unread count is narrowed to int and added to the badge total.
            int num = (int) conv.getUnreadMessageNum();
            unread += num;
            mList.add(new RecentEntity(conv.getPeer(), nick, num, isGroup, last.get(0)));
        }
        Collections.sort(mList, new Comparator<RecentEntity>() {
            @Override
            public int compare(RecentEntity a, RecentEntity b) {
                long ta = a.getMessage().timestamp(), tb = b.getMessage().timestamp();
                // Sorts newest first; comparing the values instead of subtracting them avoids
                // casting a long difference to int.
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
        mAdapter.notifyDataSetChanged();
        if (!unknown.isEmpty()) {
            // One batched lookup covers all peers first seen in this pass.
            ImLogic.getInstance().getSubletFriendsInfos(unknown);
        }
        ImLogic.getInstance().saveImUnReadMsgCount(unread);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setImUnReadMsgStatus(unread);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecentEntity entity = (RecentEntity) parent.getItemAtPosition(position);
        Intent intent = new Intent(mActivity, ChatNewActivity.class);
        if (entity.getIsGroupMsg()) {
            intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
            // For a group row, the entity's name is the group id.
            intent.putExtra("groupID", entity.getName());
            intent.putExtra("groupName", entity.getNick());
            GroupInfo info = UserInfoManagerNew.getInstance().getGroupID2Info().get(entity.getName());
            // ChatRoom is the type passed when the group is not in the cache.
            intent.putExtra("groupType", info != null ? info.getType() : "ChatRoom");
        } else {
            intent.putExtra("chatType", ChatNewActivity.CHATTYPE_C2C);
            intent.putExtra("userName", entity.getName());
        }
        startActivity(intent);
    }
}
