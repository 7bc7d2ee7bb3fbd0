/*
 * Shows a four-column grid of the users passed under WANT_RENT_LIST, with their count in the
 * title, plus a button that opens the group chat named by the IM_GROUP_ID extra. initView reads
 * both extras before initData builds the grid, so the order of those two calls matters. Tapping an
 * avatar opens UserInfoAct for another user or MyselfInfoAct for the current user. Group chat
 * requires login.
 */
package com.xl.rent.act.person_room;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennolin.renter.proto.RentSimpleUserInfo;
import com.xl.im.activity.ChatNewActivity;
import com.xl.rent.R;
import com.xl.rent.act.RentBaseAct;
import com.xl.rent.act.own.info.MyselfInfoAct;
import com.xl.rent.business.UserLogic;
import com.xl.rent.util.ImgUtil;

import java.util.List;

public class WantRentListAct extends RentBaseAct implements View.OnClickListener {
    public static String WANT_RENT_LIST = "want_rent_list";
    public static String IM_GROUP_ID = "imGroupId";
    private RecyclerView mRVAvatars;
    private List<RentSimpleUserInfo> mAvatars;
    private Button mBTGroupChat;
    private String imGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_want_rent_list);
        initView();
        initData();
    }

    private void initView() {
        mRVAvatars = (RecyclerView) findViewById(R.id.rv_avatars);
        mBTGroupChat = (Button) findViewById(R.id.bt_group_chat);
        mBTGroupChat.setOnClickListener(this);
        // This is an unchecked cast of the serializable extra. A null result is handled by
        // initData, which then shows no grid.
        mAvatars = (List<RentSimpleUserInfo>) getIntent().getSerializableExtra(WANT_RENT_LIST);
        imGroupId = getIntent().getStringExtra(IM_GROUP_ID);

    }

    private void initData() {
        // An empty or missing list leaves the RecyclerView without an adapter and the title
        // without a count. For example, six users give "收藏(6)".
        if (mAvatars != null && mAvatars.size() > 0) {
            GridLayoutManager manager = new GridLayoutManager(this, 4);
            mRVAvatars.setLayoutManager(manager);
            mRVAvatars.setAdapter(new ImgAdapter(mAvatars));
            mTitleBar.setTitleName("收藏(" + mAvatars.size() + ")");
        } else {
            mTitleBar.setTitleName("收藏");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_group_chat:
                // When isLogin is false, no chat is opened.
                if (isLogin())
                    groupChat();
                break;
        }
    }

    public void groupChat() {
        Intent intent = new Intent(this, ChatNewActivity.class);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
        // The group id is passed on exactly as it came in the intent extra.
        intent.putExtra("groupID", imGroupId);
        intent.putExtra("groupType", "ChatRoom");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The clicked user's uin is compared with the logged-in uid. Only other users' profiles
     * receive the user object as an extra; the own-profile screen gets none.
     */
    public void startUserInfoAct(RentSimpleUserInfo userInfo) {
        if (userInfo.uin != UserLogic.getInstance().getUid()) {
            Intent intent = new Intent(this, UserInfoAct.class);
            intent.putExtra(UserInfoAct.USER_INFO, userInfo);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MyselfInfoAct.class);
            startActivity(intent);
        }
    }

    /**
     * Binds one avatar and nickname per entry of the list it was given. It is only created when
     * that list is non-empty.
     */
    class ImgAdapter extends RecyclerView.Adapter<ImgAdapter.MyViewHolder> {

        private List<RentSimpleUserInfo> userInfo;

        public ImgAdapter(List<RentSimpleUserInfo> userInfo) {
            this.userInfo = userInfo;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(WantRentListAct.this).inflate(R.layout.item_head_info, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // A null entry gets the placeholder image and leaves the nickname text untouched.
            if (userInfo != null && userInfo.get(position) != null) {
                holder.nickname.setText(userInfo.get(position).nick);
                ImgUtil.displayImg(holder.img, userInfo.get(position).headUrl, R.mipmap.head_defult);
            } else {
                ImgUtil.displayImg(holder.img, null, R.mipmap.head_defult);
            }
            // The listener is set again on every bind and captures this position, so the click
            // opens the user bound at that moment.
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startUserInfoAct(userInfo.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            // The list is never null here, because initData creates the adapter only for a
            // non-empty list.
            return userInfo.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView nickname;
            SimpleDraweeView img;

            public MyViewHolder(View view) {
                super(view);
                nickname = (TextView) view.findViewById(R.id.tv_nickname);
                img = (SimpleDraweeView) view.findViewById(R.id.iv_img);
            }
        }

    }
}
