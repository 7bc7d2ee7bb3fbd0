/*
 * Sets up the Tencent IM SDK once and reacts to its events. init runs the setup at most once per
 * instance: log settings, SDK init, then the connection, forced-logout and message listeners. Each
 * incoming message batch raises notifications and refreshes group data on group tips or system
 * elements. When a text names the current user, it records an @-mention flag in shared
 * preferences, then asks the UI to refresh the recent-conversation list.
 */
package com.xl.im;

import android.content.Context;
import android.util.Log;

import com.tencent.TIMConnListener;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserStatusListener;
import com.xl.im.c2c.UserInfoManagerNew;
import com.xl.im.utils.PushUtil;
import com.xl.im.utils.StringUtil;
import com.xl.rent.App;
import com.xl.rent.business.UserLogic;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.UiObserverManager;

import java.util.List;
import java.util.Map;

public class SDKHelper {
    private static final String TAG = SDKHelper.class.getSimpleName();

    Context context;
    /**
     * Set once init has run. uninit does not clear it, so setup runs only once per instance, even
     * after uninit.
     */
    boolean bSDKInited = false;
    /**
     * Starts true and is set true again by onConnected; a disconnect is only logged.
     */
    boolean isClientStart = true;//默认认为IM客户端已启动


    /**
     * synchronized together with the flag check so concurrent callers cannot initialize the SDK
     * twice. It returns true on every call, including repeats.
     */
    public synchronized boolean init(Context context) {
        if (!bSDKInited) {
            this.context = context;
            InitTIMSDK();
            bSDKInited = true;
        }

        return true;
    }

    public void uninit() {
        if (bSDKInited) {
        	RemoveMessageListener();
        }
    }

    public boolean getClientStarted(){
        return isClientStart;
    }

    private void InitTIMSDK()
    {
        TIMManager.getInstance().initLogSettings(false, "/sdcard/");
        TIMManager.getInstance().init(context);
        SetConnCallBack();
        SetForceLogout();
        SetMessageListener();
    }

    private void SetMessageListener()
    {
    	
    	TIMManager.getInstance().addMessageListener(msgListener);
    }
    
    private void RemoveMessageListener()
    {
    	
    	TIMManager.getInstance().removeMessageListener(msgListener);
    }
    
    private void SetForceLogout()
    {
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                Log.d(TAG, "onForceOffline");
                // On a forced offline, the client logs out and then calls ClearData on
                // UserInfoManagerNew.
                TIMManager.getInstance().logout();
                UserInfoManagerNew.getInstance().ClearData();
            }
        });
    }

    private void SetConnCallBack()
    {
        TIMManager.getInstance().setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                QLog.d(TAG, "connected");
                isClientStart = true;
            }

            @Override
            public void onDisconnected(int code, String desc) {
                QLog.d(TAG, "disconnected. code:" + code + " , desc:" + desc);
            }
        });
    }

    
    /**
     * Held in a field so that uninit removes the same listener instance that init added.
     */
    private TIMMessageListener msgListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            if(null!=msgs && msgs.size()>0){
            	// Every message in the batch first raises a notification against
            	// App.CurrentActivity, before any element is inspected.
            	for(TIMMessage msg:msgs){
            		PushUtil.PushNotify(msg, App.CurrentActivity);
            	}
            }
            QLog.d(TAG, "receive new msg size:" + msgs.size());
            String myUid = UserLogic.getInstance().getUidStr();
            for (TIMMessage msg : msgs) {
                // The conversation peer names the group for group elements and also forms part of
                // the mention-flag key.
                String sender = msg.getConversation().getPeer();
                for (int i = 0; i < msg.getElementCount(); i++) {
                	QLog.d(TAG, "new msg:" + msg.getElement(i).getType());
                    if (msg.getElement(i).getType() == TIMElemType.GroupTips) {
                        TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) msg.getElement(i);
                        UserInfoManagerNew.getInstance().getGroupinfo(sender);//更新该群的信息
                        QLog.d(TAG, "new gourp tips:" + tipsElem.getTipsType() + ":" + tipsElem.getGroupName());
                        // Join, ModifyGroupInfo and Quit tips all reload the whole group list from
                        // the server; other tip types only refresh this group's info.
                        if (tipsElem.getTipsType() == TIMGroupTipsType.Join || tipsElem.getTipsType() == TIMGroupTipsType.ModifyGroupInfo) {
                            //更新群列表
                            UserInfoManagerNew.getInstance().getGroupListFromServer();
                        } else if (tipsElem.getTipsType() == TIMGroupTipsType.Quit) {
                            //更新群列表
                            UserInfoManagerNew.getInstance().getGroupListFromServer();
                        }
                    }else if (msg.getElement(i).getType() == TIMElemType.GroupSystem) {
                        UserInfoManagerNew.getInstance().getGroupinfo(sender);//更新该群的信息
                    }else if( msg.getElement(i).getType() == TIMElemType.Text){
                    	// 消息中@到自己时记录提醒标记
                    	TIMTextElem textat=(TIMTextElem)msg.getElement(i);
                        // Only a map that holds a list under idlist is used; a null map or a
                        // missing list skips the element.
                        Map<String, Object> mapat = StringUtil.listKeyMaps(textat.getText());
                        if(mapat != null){
                            List<String> listat = (List<String>) mapat.get("idlist");
                            if(null != listat){
                                for(int j= 0;j<listat.size();j++){
                                    // Each id is parsed as a long and compared to the current
                                    // user's uid; a non-numeric entry or uid is skipped.
                                    Long atid;
                                    long myid;
                                    try {
                                        atid = Long.parseLong(String.valueOf(listat.get(j)));
                                        myid = Long.parseLong(myUid);
                                    } catch (NumberFormatException e) {
                                        continue;
                                    }
                                    // myid is a primitive, so atid is unboxed and the ids are
                                    // compared by value, not by reference.
                                    if(atid ==  myid){
                                        // The key joins the conversation type and the peer: peer
                                        // 42 in a conversation whose type prints as Group gives
                                        // rent_at_remind_Group_42. commit writes the flag
                                        // synchronously before the loop continues.
                                        String remindrentid="rent_at_remind_"+msg.getConversation().getType()+"_"+sender;
                                        App.getApp().getSp().edit().putInt(remindrentid, 1).commit();
                                    }
                                }
                            }
                        }
                    }

                }
            }
            // Fired once per batch, after every message is processed, so the recent list refreshes
            // a single time.
            UiObserverManager.getInstance().dispatchEvent("local.freshRecentList", true, null, null);
            return false;
        }
    };
    
}
