/*
 * Shows another user's profile, which arrives in the intent under USER_INFO, and then refreshes it
 * from the server. onCreate first renders the intent copy through initData. It then sends a
 * tenant.subletFriendsInfos request for that uin. On success it replaces userInfo with the first
 * returned entry, stores it in the ImLogic sublet-friends map and renders again. The chat button
 * opens a one-to-one chat keyed by the uin. onResume sends a logged-in viewer to MyselfInfoAct
 * when the profile is their own or missing.
 */
package com.xl.rent.act.person_room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.RentSimpleUserInfo;
import com.fennolin.renter.proto.SubletFriendsInfosReq;
import com.fennolin.renter.proto.SubletFriendsInfosResp;
import com.xl.im.activity.ChatNewActivity;
import com.xl.rent.R;
import com.xl.rent.act.RentBaseAct;
import com.xl.rent.act.own.info.MyselfInfoAct;
import com.xl.rent.business.ImLogic;
import com.xl.rent.business.UserLogic;
import com.xl.rent.log.QLog;
import com.xl.rent.net.INetUiThreadCallBack;
import com.xl.rent.net.Request;
import com.xl.rent.net.ServerApi;
import com.xl.rent.util.ImgUtil;
import com.xl.rent.util.Util;

import java.util.ArrayList;
import java.util.List;

public class UserInfoAct extends RentBaseAct implements View.OnClickListener{
    ServerApi serverApi=new ServerApi();
    public static String USER_INFO = "user_info";
    private TextView mTvAge;
    private TextView mTvConstellation;
    private SimpleDraweeView mAvatar;
    private TextView mTvCarreer;
    private TextView mTvAduation;
    private TextView mTvMarriage;
    private TextView mTvGender;
    private TextView mTvNick;
    private Button mBTChat;
    private RentSimpleUserInfo userInfo;

    /**
     * 初始化渲染
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        QLog.d(this, "MyselfInfoAct onCreate()..");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_userinfo);
        initView();
        // Read before the first initData, so a missing extra makes initData call finish and the
        // early return below skips the network request.
        userInfo = (RentSimpleUserInfo) getIntent().getSerializableExtra(USER_INFO);
        initData();
        if(userInfo==null){
            return;
        }
        // dismissProgress runs at the top of the callback, before any check, so a response with a
        // nonzero ret also clears the progress indicator.
        showProgress("");
        List<Long> uids=new ArrayList<>(1);
        uids.add(userInfo.uin);
        SubletFriendsInfosReq req=new SubletFriendsInfosReq.Builder()
                .uid(uids).build();
        serverApi.sendCmd("tenant.subletFriendsInfos", req, null, new INetUiThreadCallBack() {
            @Override
            public void onResp(Request req, Packet resp) {
                dismissProgress();
                try{
                    // On a nonzero ret the intent copy stays on screen. Exceptions thrown while
                    // parsing are printed and swallowed, which also leaves the first rendering in
                    // place.
                    if(resp.ret==0){
                        SubletFriendsInfosResp respData=serverApi.getResp(resp,SubletFriendsInfosResp.class);
                        // When the list is null or empty, userInfo keeps the intent copy, but
                        // initData still re-renders it.
                        if(respData.userInfo!=null&&respData.userInfo.size()>0) {
                            userInfo=respData.userInfo.get(0);
                            // Keyed by uin, so a repeat visit to the same user overwrites the
                            // cached entry with the latest server data.
                            ImLogic.getInstance().getSubletFrends().put(userInfo.uin,userInfo);
                        }
                        initData();
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * Copies userInfo into the views. When userInfo is null it finishes the activity and touches
     * no view.
     */
    private void initData() {
        if(userInfo==null){
            finish();
        }else{
            // Both calls pass the same default mipmap, so a null headUrl shows only that
            // placeholder.
            if(userInfo.headUrl!=null) {
                ImgUtil.displayImg(mAvatar, userInfo.headUrl, R.mipmap.head_defult);
            }else {
                ImgUtil.displayImg(mAvatar,null,R.mipmap.head_defult);
            }
            // Chatting with oneself is not offered, so the button is hidden when the uin equals
            // the current uid.
            if(userInfo.uin==UserLogic.getInstance().getUid()){
                mBTChat.setVisibility(View.GONE);
            }else {
                mBTChat.setVisibility(View.VISIBLE);
            }
            mTvNick.setText(Util.replaceNull(null, userInfo.nick));
            mTvCarreer.setText(Util.replaceNull(null, userInfo.occupation));
            mTvAge.setText(Util.replaceNull(null, userInfo.age));
            mTvConstellation.setText(Util.replaceNull(null,userInfo.constellation));
            mTvAduation.setText(Util.replaceNull(null,userInfo.education));
            mTvMarriage.setText(Util.replaceNull(null,userInfo.marriage));
            // Null or 0 shows 保密, 1 shows 男 and 2 shows 女. Any other value leaves the gender text
            // as it was.
            if(userInfo.gender==null||userInfo.gender==0){
                mTvGender.setText("保密");
            }else {
                if(userInfo.gender==1){
                    mTvGender.setText("男");
                }else if(userInfo.gender==2){
                    mTvGender.setText("女");
                }
            }
        }
    }

    private void initView() {
        mAvatar = (SimpleDraweeView) findViewById(R.id.tv_avatar);
        mTvNick = (TextView) findViewById(R.id.tv_nick_name);
        mTvCarreer = (TextView) findViewById(R.id.tv_carreer);
        mTvAge = (TextView) findViewById(R.id.tv_age);
        mTvConstellation= (TextView) findViewById(R.id.tv_constellation);
        mTvAduation= (TextView) findViewById(R.id.tv_aducation);
        mTvMarriage= (TextView) findViewById(R.id.tv_marriage);
        mTvGender= (TextView) findViewById(R.id.tv_gender);
        mBTChat =(Button)findViewById(R.id.bt_chat);
        mBTChat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_chat:
                // Only a logged-in user gets the analytics event and the chat. Otherwise the click
                // does nothing here.
                if(isLogin()) {
                    MobclickAgent.onEvent(this, "manInfo_singleChat");
                    chatOne();
                }
                break;
        }
    }

    public void  chatOne(){
        Intent intent = new Intent(this,ChatNewActivity.class);
        intent.putExtra("chatType",ChatNewActivity.CHATTYPE_C2C);
        // The chat target is the uin as a decimal string; for example, uin 12345 becomes "12345".
        intent.putExtra("userName", "" + userInfo.uin);
        // CLEAR_TOP closes activities above an existing ChatNewActivity in the task instead of
        // stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    @Override
    public void onResume(){
        super.onResume();
        // This runs on every resume, including after a login started from this screen. It swaps in
        // MyselfInfoAct when the shown profile turns out to be the viewer's own.
        if(UserLogic.getInstance().isLogin()){
            if(userInfo==null) {
                startActivity(new Intent(this, MyselfInfoAct.class));
                finish();
            }else {
                if (userInfo.uin == UserLogic.getInstance().getUid()) {
                    startActivity(new Intent(this, MyselfInfoAct.class));
                    finish();
                }
            }
        }

    }
}
