/*
 * Publishing entry screen with two buttons, one for listing a room and one for a room request.
 * Each button first passes the isLogin gate, which opens the login screen instead when no user is
 * logged in. initData then loads a remote image into the drawee view.
 */
package com.xl.rent.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xl.rent.R;
import com.xl.rent.act.PublishRoomAct;
import com.xl.rent.act.PublishRoomAskAct;

public class IssueFragment extends BaseFragment {
    private SimpleDraweeView imageView;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_find, null);
        imageView = (SimpleDraweeView) view.findViewById(R.id.iv);

        View pubRoom = view.findViewById(R.id.pub_room);
        View pubRoomAsk = view.findViewById(R.id.pub_room_ask);
        pubRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), PublishRoomAct.class));
                }
            }
        });
        pubRoomAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), PublishRoomAskAct.class));
                }
            }
        });
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // The image comes from a hard-coded URL and is set each time the activity is created.
        Uri imageUrl = Uri.parse("http://img0.imgtn.bdimg.com/it/u=204804401,3944154265&fm=206&gp=0.jpg");
        imageView.setImageURI(imageUrl);
    }

    /**
     * Keeps the account.login registration inherited from BaseFragment but ignores every event.
     */
    @Override
    public void onEvent(String event, boolean ret, String errInfo, Object[] data) {

    }
}
