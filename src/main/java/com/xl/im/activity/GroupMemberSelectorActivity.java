/*
 * Lets the user pick one member of the group given by the "groupID" extra and returns the choice
 * to the caller. The list is loaded asynchronously into an array shared with the adapter, leaving
 * out the current user and putting the owner first. Tapping a row ends the screen with result code
 * selectedSuccess and the member's id in the "memberID" extra.
 */
package com.xl.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;
import com.xl.im.adapter.GroupMemberSelectorAdapter;
import com.xl.rent.R;
import com.xl.rent.act.RentBaseAct;
import com.xl.rent.business.UserLogic;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberSelectorActivity extends RentBaseAct {

    private String mStrGroupID;
    private List<TIMGroupMemberInfo> mListMember;
    private GroupMemberSelectorAdapter mAdapter;
    /**
     * Result codes for the calling screen; a completed pick sends selectedSuccess (100).
     */
    public static int selectedCancel = 101;
    public static int selectedSuccess = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_selector);
        initView();
    }

    public void initView() {
        mStrGroupID = getIntent().getStringExtra("groupID");
        mListMember = new ArrayList<TIMGroupMemberInfo>();
        mAdapter = new GroupMemberSelectorAdapter(this, mStrGroupID, mListMember);
        ListView mLVMember = (ListView) findViewById(R.id.lv_group_member);
        mLVMember.setAdapter(mAdapter);
        mLVMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped row's member supplies the id returned to the caller, and the screen
                // closes at once, so only one member can be picked.
                TIMGroupMemberInfo memberInfor = (TIMGroupMemberInfo) mAdapter.getItem(i);
                Intent intent = new Intent();
                intent.putExtra("memberID", memberInfor.getUser());
                setResult(selectedSuccess, intent);
                finish();
            }
        });
        loadContent();
    }

    public void loadContent() {
        TIMGroupManager.getInstance().getGroupMembers(mStrGroupID, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int i, String s) {
                showToast(s);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                mListMember.clear();
                // The current user's uid is read once and compared with each member's id, so the
                // user can never pick themselves.
                String myUid = UserLogic.getInstance().getUidStr();
                for (int i = 0; i < timGroupMemberInfos.size(); i++) {
                    TIMGroupMemberInfo memberInfo = timGroupMemberInfos.get(i);
                    if (!myUid.equals(memberInfo.getUser())) {
                        mListMember.add(timGroupMemberInfos.get(i));
                    }
                }
                // The owner moves to the front; if the current user is the owner, they were
                // already left out and the order stays as the server sent it.
                GroupInfoActivity.modifySequence(mListMember);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
