/*
 * Lists every member of the group whose "groupID" comes in the intent, with the owner first.
 * initView builds the adapter over an empty list and loadContent fills that same list
 * asynchronously, so the adapter sees the data once notified. The adapter also receives the group
 * id.
 */
package com.xl.im.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;
import com.xl.im.adapter.GroupMemberManageAdapter;
import com.xl.rent.R;
import com.xl.rent.act.RentBaseAct;

import java.util.ArrayList;
import java.util.List;

/** 群成员管理编辑 */
public class GroupMemberManageActivity extends RentBaseAct {

    private String mStrGroupID;
    /**
     * Shared with the adapter, so it is refilled in place rather than replaced.
     */
    private List<TIMGroupMemberInfo> mListMember;
    private GroupMemberManageAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_manage);
        initView();
    }

    public void initView() {
        mStrGroupID = getIntent().getStringExtra("groupID");
        mListMember = new ArrayList<TIMGroupMemberInfo>();
        mAdapter = new GroupMemberManageAdapter(this, mStrGroupID, mListMember);
        ListView mLVMember = (ListView) findViewById(R.id.lv_group_member);
        mLVMember.setAdapter(mAdapter);
        loadContent();
    }

    public void loadContent() {
        TIMGroupManager.getInstance().getGroupMembers(mStrGroupID, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int i, String s) {
                // A failed load shows the server message and leaves the list empty.
                showToast(s);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                mListMember.clear();
                for (int i = 0; i < timGroupMemberInfos.size(); i++) {
                    mListMember.add(timGroupMemberInfos.get(i));
                }
                // Reuses the group screen's ordering, so the owner comes first here too.
                GroupInfoActivity.modifySequence(mListMember);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
