/*
 * Shows the pushed messages held by MsgLogic in a list and refreshes them on a pull-down gesture.
 * A swipe calls MsgLogic.pullMsg; when the "msg.pull" event arrives, onEvent stops the spinner and
 * reloads the list from MsgLogic.getMessages. initView registers this activity with
 * UiObserverManager for the events named in monitorEvents.
 */
package com.xl.rent.act;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.CheckBox;
import android.widget.ListView;

import com.xl.rent.R;
import com.xl.rent.adapter.PushAdapter;
import com.xl.rent.business.MsgLogic;
import com.xl.rent.entity.Message;
import com.xl.rent.mgr.IUiObserver;
import com.xl.rent.mgr.UiObserverManager;

import java.util.ArrayList;
import java.util.List;

public class PushAct extends RentBaseAct implements IUiObserver{

    public ListView mLVPush;
    private SwipeRefreshLayout mSRLPush;
    /**
     * The adapter is built over this same list instance, so the list is refilled in place with
     * clear and addAll, followed by notifyDataSetChanged.
     */
    public List<Message> mPullList = new ArrayList<Message>();
    public PushAdapter mAdapter = null;
    public CheckBox mCKToBom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        initView();

    }

    @Override
    public String[] monitorEvents() {
        return new String[]{
                "msg.pull"
        };
    }

    public void initView(){
        this.mLVPush = (ListView) findViewById(R.id.lv_push);
        this.mSRLPush = (SwipeRefreshLayout) findViewById(R.id.srl_push);
        mSRLPush.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        mSRLPush.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 拉取消息
                MsgLogic.getInstance().pullMsg();
            }
        });
        this.mCKToBom = (CheckBox) findViewById(R.id.ck_tobom);
        this.mAdapter = new PushAdapter(PushAct.this, mPullList);
        this.mLVPush.setAdapter(this.mAdapter);
        // Shows any messages already cached, before the first pull.
        List<Message> list = MsgLogic.getInstance().getMessages();
        if (null != list && list.size() != 0){
            mPullList.clear();
            mPullList.addAll(list);
            this.mAdapter.notifyDataSetChanged();
        }
        UiObserverManager.getInstance().registerEvent(monitorEvents(), this);
    }

    @Override
    public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
        if(event.equals("msg.pull")){
            // The spinner stops whatever the result. An empty or null message list leaves the
            // shown items unchanged.
            mSRLPush.setRefreshing(false);
            List<Message> list = MsgLogic.getInstance().getMessages();
            if (null != list && list.size() != 0){
                mPullList.clear();
                mPullList.addAll(list);
                this.mAdapter.notifyDataSetChanged();
            }
        }
    }
}
