/*
 * Shows one group's details and lets the current user quit it, change how its messages arrive,
 * and, as owner or admin, rename it or manage its members. onCreate wires the views and reads the
 * group id and name from the intent. Each onResume then fires three independent asynchronous
 * requests: group details fill the text fields, self info sets the message option, and the member
 * list fills the grid and decides which controls the user's role unlocks. The option index
 * mMsgReceiveOpt is shared between that server read and the choice dialog. A successful quit
 * updates the local group cache and finishes with result code quitGroupSuess.
 */
package com.xl.im.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.TIMCallBack;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberRoleType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMGroupSelfInfo;
import com.tencent.TIMValueCallBack;
import com.fennolin.renter.proto.RentSimpleUserInfo;
import com.xl.im.adapter.GroupMemberAdapter;
import com.xl.im.c2c.UserInfoManagerNew;
import com.xl.im.utils.GroupInfo;
import com.xl.im.utils.ImErrorCodeUtil;
import com.xl.im.view.MyGridView;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.act.RentBaseAct;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.business.ImLogic;
import com.xl.rent.business.UserLogic;
import com.xl.rent.util.DialogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 群详情 */
public class GroupInfoActivity extends RentBaseAct {
    private String mStrGroupID, mStrGroupName,mStrGroupType;
    private MyGridView mGVMembers;
    private Button mBtnQuitGroup;
    /**
     * The adapter holds this same list instance; after initView it is only cleared, refilled and
     * reordered, never replaced, so notifyDataSetChanged shows the new contents.
     */
    List<TIMGroupMemberInfo> mListMember = new ArrayList<TIMGroupMemberInfo>();
    public GroupMemberAdapter mAdapter;
    private ImageView mImgEditName;
    private TextView mTvGroupCount, groupOwner;
    private TextView tvGroupName;
    private TextView tvGroupIntroduce;
    private TextView tvGroupNotification;
    private TextView memberNum;
    TIMGroupDetailInfo groupInfo;
    /**
     * Result code passed to setResult after a successful quit, so the calling screen can tell the
     * user left the group.
     */
    public static int quitGroupSuess = 110;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        initView();
    }
    public void initView() {
        mImgEditName = (ImageView) findViewById(R.id.iv_goto_edit_name);
        mTvGroupCount = (TextView) findViewById(R.id.tv_grouptitle);
        tvGroupName = (TextView) findViewById(R.id.tv_group_name);
        mGVMembers = (MyGridView) findViewById(R.id.gv_members);
        // The list is created before the adapter that wraps it, so the adapter and the member
        // callback work on one shared list.
        mListMember = new ArrayList<TIMGroupMemberInfo>();
        mAdapter = new GroupMemberAdapter(this, mListMember);
        mGVMembers.setAdapter(mAdapter);
        tvGroupIntroduce =  (TextView) findViewById(R.id.tv_group_introduce);
        tvGroupNotification = (TextView) findViewById(R.id.tv_group_notification);
        memberNum = (TextView) findViewById(R.id.tv_member_num);
        groupOwner = (TextView)findViewById(R.id.tv_group_owner);
        // The caller must supply the "groupID" and "groupName" extras.
        mStrGroupID = getIntent().getStringExtra("groupID");
        mStrGroupName = getIntent().getStringExtra("groupName");
        // The group type comes from the local group map, so the group must already be in it; the
        // type is handed back to the cache when a quit succeeds.
        mStrGroupType = ((GroupInfo) UserInfoManagerNew.getInstance().getGroupID2Info().get(mStrGroupID)).getType();
        initReceiveMessgaeOpt();
        mBtnQuitGroup = (Button) findViewById(R.id.btn_quit_group);
        mBtnQuitGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quitting goes through a confirm dialog; only its OK button calls quitGroup, and
                // cancel does nothing.
                DialogUtil.showMsgInfoDialog(GroupInfoActivity.this, new DialogUtil.DismissClickListener() {
                    @Override
                    public void okClick() {
                        Intent intent = new Intent(GroupInfoActivity.this, ChatNewActivity.class);
                        quitGroup();
                    }

                    @Override
                    public void cancelClick() {

                    }
                },"确认退出群组?","确认","取消");

            }
        });
    }
    /** 退出讨论组 **/
    public void quitGroup() {
        // The quit request is asynchronous; the screen stays open until the server answers.
        TIMGroupManager.getInstance().quitGroup(mStrGroupID, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                // On failure both the server's raw message and the description mapped from the
                // error code are shown.
                showToast(s);
                App.showToast(ImErrorCodeUtil.getErrorDesc(i+""));
            }

            @Override
            public void onSuccess() {
                // Marks the group in the local cache with false (loading details passes true),
                // then returns quitGroupSuess and closes the screen.
                UserInfoManagerNew.getInstance().UpdateGroupID2Name(mStrGroupID,mStrGroupName,mStrGroupType,false);
                setResult(quitGroupSuess);
                GroupInfoActivity.this.finish();
            }
        });
    }

    /**
     * These values double as row indexes in the choice dialog and as the preselected row, so they
     * must follow the item order of that dialog's array.
     */
    public static final int MSG_RECEIVE_AND_NOTIFY = 0;// 接收消息并提醒
    public static final int MSG_RECEIVE_NOT_NOTIFY = 1;// 接收消息但不提醒
    public static final int MSG_NOT_RECEIVE = 2;// 不接收消息

    /**
     * Holds the dialog row index of the current option; it is set from the server's self info and
     * after each confirmed change, so reopening the dialog preselects the last known value.
     */
    private int mMsgReceiveOpt = MSG_RECEIVE_AND_NOTIFY;

    /** 设置群消息接收方式 */
    private void initReceiveMessgaeOpt() {
        findViewById(R.id.rl_msg_opt_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(GroupInfoActivity.this)
                        .setTitle(R.string.im_notify_set)
                        .setSingleChoiceItems(R.array.group_im_msg_notify, mMsgReceiveOpt, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped row. The push code saved locally differs
                                // from the row index: row 0 saves 2, row 1 saves 3, row 2 saves 1.
                                // Any other row keeps ReceiveAndNotify and code 2.
                                int newOpt = 2;
                                TIMGroupReceiveMessageOpt opt = TIMGroupReceiveMessageOpt.ReceiveAndNotify;
                                if (which == MSG_RECEIVE_AND_NOTIFY) {
                                    opt = TIMGroupReceiveMessageOpt.ReceiveAndNotify;
                                    newOpt = 2; //群聊设置
                                } else if (which == MSG_RECEIVE_NOT_NOTIFY) {
                                    opt = TIMGroupReceiveMessageOpt.ReceiveNotNotify;
                                    newOpt = 3; //群聊设置
                                } else if (which == MSG_NOT_RECEIVE) {
                                    opt = TIMGroupReceiveMessageOpt.NotReceive;
                                    newOpt = 1; //群聊设置

                                }
                                // Copied to a final local so the anonymous callback can read it.
                                final int newOption = newOpt;
                                TIMGroupManager.getInstance().modifyReceiveMessageOpt(mStrGroupID, opt, new TIMCallBack() {
                                    @Override
                                    public void onError(int i, String s) {
                                        showToast(s);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        // The local push setting and the preselected row change
                                        // only once the server accepts the change; on error
                                        // neither is touched.
                                        ImLogic.getInstance().saveGroupPushSetting(mStrGroupID,newOption);
                                        mMsgReceiveOpt = which;
                                    }
                                });

                                // The dialog closes right after the request is sent, without
                                // waiting for the server's answer.
                                dialog.dismiss();
                            }
                        }).show();
            }
        });


    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the name, owner and member list after the user
        // returns from renaming the group or managing its members.
        loadGroupMember(mStrGroupID);

    }

    private void loadGroupMember(String groupID) {
        List<String> lGroup = new ArrayList<String>();
        lGroup.add(groupID);
        // The details, self info and member requests run independently, and their callbacks may
        // arrive in any order.
        TIMGroupManager.getInstance().getGroupDetailInfo(lGroup, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int i, String s) {
                showToast(ImErrorCodeUtil.getErrorDesc(i + ""));
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {//这里是查询群信息，群id变群明，群内人数等等信息。
                // Only a reply with exactly one group updates the screen; any other size is
                // ignored silently.
                if (timGroupDetailInfos.size() == 1) {
                    TIMGroupDetailInfo info = timGroupDetailInfos.get(0);
                    groupInfo = info;//先做记录
                    mTitleBar.setTitleName(info.getGroupName());
                    tvGroupName.setText(info.getGroupName());
                    tvGroupIntroduce.setText(info.getGroupIntroduction());
                    tvGroupNotification.setText(info.getGroupNotification());

                    String ownerName = "";
                    // The owner id is compared as a string with the current user's uin. If they
                    // match, the user's own nickname is shown; otherwise the cached user info for
                    // the parsed id is used, and the raw owner id is shown if none is cached.
                    if(info.getGroupOwner().equals(""+AccountInfoLogic.getInstance().getUser().uin)){
                        ownerName = AccountInfoLogic.getInstance().getUser().nickName;
                    }else{
                        RentSimpleUserInfo ownerInfo = ImLogic.getInstance().getSimpleUserInfo(Long.parseLong(info.getGroupOwner()));
                        ownerName = ownerInfo != null ? ownerInfo.nick:info.getGroupOwner();
                    }
                    groupOwner.setText(ownerName);

                    // Shows the member count over a fixed 2000, e.g. 35 members gives "35/2000".
                    memberNum.setText(String.valueOf(info.getMemberNum())+"/"+2000);
                    mGVMembers.setVisibility(View.VISIBLE);
                    // Keeps the latest server name so the rename screen opens with it.
                    mStrGroupName = info.getGroupName();
                    UserInfoManagerNew.getInstance().UpdateGroupID2Name(info.getGroupId(),info.getGroupName(),info.getGroupType(),true);
                }
            }
        });

        TIMGroupManager.getInstance().getSelfInfo(groupID, new TIMValueCallBack<TIMGroupSelfInfo>() {
            @Override
            public void onError(int i, String s) {
                App.showToast(ImErrorCodeUtil.getErrorDesc(i + ""));
            }

            @Override
            public void onSuccess(TIMGroupSelfInfo timGroupSelfInfo) {
                //设置群消息提示
                TIMGroupReceiveMessageOpt mMessageOpt = timGroupSelfInfo.getRecvOpt();
                // Converts the server option to a dialog row index; a value outside these three
                // leaves the previous index in place.
                if (mMessageOpt == TIMGroupReceiveMessageOpt.NotReceive) {
                    mMsgReceiveOpt = MSG_NOT_RECEIVE;
                } else if (mMessageOpt == TIMGroupReceiveMessageOpt.ReceiveAndNotify) {
                    mMsgReceiveOpt = MSG_RECEIVE_AND_NOTIFY;
                } else if (mMessageOpt == TIMGroupReceiveMessageOpt.ReceiveNotNotify) {
                    mMsgReceiveOpt = MSG_RECEIVE_NOT_NOTIFY;
                }

                // Saves the push code as the dialog path does: index 0 as 2, 1 as 3 and 2 as 1.
                ImLogic.getInstance().saveGroupPushSetting(mStrGroupID,mMsgReceiveOpt == MSG_NOT_RECEIVE ? 1 : mMsgReceiveOpt + 2);


            }
        });
        TIMGroupManager.getInstance().getGroupMembers(groupID, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int i, String s) {
                App.showToast(ImErrorCodeUtil.getErrorDesc(i + ""));
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {  //这里是群内人员成员变化
                // Refills the shared list in place from the server reply.
                mListMember.clear();
                mListMember.addAll(timGroupMemberInfos);
                TIMGroupMemberRoleType myRole = TIMGroupMemberRoleType.Normal;
                // Finds the current user by uid string; if they are not in the list, the role
                // stays Normal.
                for (int i = 0; i < timGroupMemberInfos.size(); i++) {
                    if (timGroupMemberInfos.get(i).getUser().equals(UserLogic.getInstance().getUidStr())) {
                        myRole = timGroupMemberInfos.get(i).getRole();
                        break;
                    }
                }
                // Owners and admins get the member-management row and the edit icon, and the quit
                // button is hidden; everyone else sees the quit button and no edit icon. The name
                // row's click listener is attached here only for owners and admins.
                if (myRole == TIMGroupMemberRoleType.Admin || myRole == TIMGroupMemberRoleType.Owner) {
                    manageGroupMember();
                    modifyGroupName();
                } else {
                    mBtnQuitGroup.setVisibility(View.VISIBLE);
                    mImgEditName.setVisibility(View.GONE);
                }
                mGVMembers.setVisibility(View.VISIBLE);
                // Puts the owner first before the adapter redraws, e.g. [A, B(owner), C] becomes
                // [B, A, C].
                modifySequence(mListMember);
                mAdapter.notifyDataSetChanged();
                // The title count is the size of the returned member list.
                mTvGroupCount.setText("群成员管理(" + timGroupMemberInfos.size() + ")");
            }
        });
    }

    /** 修改群名称 */
    private void modifyGroupName() {
        findViewById(R.id.rl_group_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the id and the latest known name; the new name shows up on return because
                // onResume reloads the details.
                Intent intent = new Intent(GroupInfoActivity.this, EditGroupNameActivity.class);
                intent.putExtra("groupID", mStrGroupID);
                intent.putExtra("groupName", mStrGroupName);
                startActivity(intent);
            }
        });
    }

    private void manageGroupMember() {
        // Reveals the management row with its divider lines, hides quit and shows the edit icon.
        View vv = findViewById(R.id.v_member_manage);
        this.findViewById(R.id.special_split).setVisibility(View.VISIBLE);
        vv.setVisibility(View.VISIBLE);
        mBtnQuitGroup.setVisibility(View.GONE);
        mImgEditName.setVisibility(View.VISIBLE);
        findViewById(R.id.line).setVisibility(View.VISIBLE);
    }

    /**
     * Takes a View so it can act as a layout click handler; it only forwards the group id to the
     * management screen.
     */
    public void memberManager(View view) {
        Intent intent = new Intent(this, GroupMemberManageActivity.class);
        intent.putExtra("groupID", mStrGroupID);
        startActivity(intent);
    }

    /** 将群主排到第一个，其他的不变 */
    static void modifySequence(List<TIMGroupMemberInfo> mListMember) {
        if (mListMember != null) {
            Iterator<TIMGroupMemberInfo> iterator = mListMember.iterator();
            while (iterator.hasNext()) {
                TIMGroupMemberInfo mem = iterator.next();
                if (mem.getRole() == TIMGroupMemberRoleType.Owner) {
                    // Returning right after the remove and insert keeps the iterator from being
                    // used on the changed list.
                    mListMember.remove(mem);
                    mListMember.add(0, mem);
                    return;
                }
            }
        }

    }
}
