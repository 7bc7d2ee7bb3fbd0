/*
 * Caches profiles of sublet chat partners and stores per-user push settings and an unread count in
 * the user's shared preferences. Group member lookups go through the Tencent IM group manager,
 * turn member ids into longs, and pass them to getSubletFriendsInfos. That method asks the server
 * for the profiles and merges the reply into the cache by uin. A successful merge dispatches
 * local.HeadImgChanged so views can redraw avatars and names.
 */
package com.xl.rent.business;

import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;
import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.RentSimpleUserInfo;
import com.fennolin.renter.proto.SubletFriendsInfosReq;
import com.fennolin.renter.proto.SubletFriendsInfosResp;
import com.xl.im.c2c.UserInfoManagerNew;
import com.xl.im.utils.GroupInfo;
import com.xl.im.utils.ImErrorCodeUtil;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.net.INetCallback;
import com.xl.rent.net.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImLogic extends BaseLogic {
	public interface IGetSubletFriendsInfosCallback {
		void onGetSubletFriendsInfos(boolean bSuccess, SubletFriendsInfosResp resp);
	}

	/**
	 * Keyed by uin; entries are added or overwritten and never removed in this class, so profiles
	 * pile up across calls.
	 */
	private Map<Long, RentSimpleUserInfo> mSubletFrends = new HashMap<Long, RentSimpleUserInfo>();
	private static final String GROUNP_SETTING_KEY = "group_setting_key";
	private static final String USER_SETTING_KEY = "user_setting_key";
	private static final String UNREADCOUNT_KEY ="unreadcount_key";
    /**
     * Push setting values; both push-setting getters fall back to MSG_RECEIVE_AND_NOTIFY when
     * nothing was saved for an id.
     */
    public static final int MSG_NOT_RECEIVE = 1;
    public static final int MSG_RECEIVE_AND_NOTIFY = 2;
    public static final int MSG_RECEIVE_NOT_NOTIFY = 3;

    public static ImLogic getInstance() {
        return LogicManager.getInstance(ImLogic.class);
    }

	public Map<Long, RentSimpleUserInfo> getSubletFrends() {
		return mSubletFrends;
	}
	
	public  RentSimpleUserInfo getSimpleUserInfo(Long uid) {
		if(!mSubletFrends.containsKey(uid))
			return null;
			
		return mSubletFrends.get(uid);
	}

	public void saveGroupPushSetting(String groupId, int settingOpt){
		// The key is the prefix plus the group id, so each group gets its own entry in the
		// per-user preferences.
		getUserSp().edit().putInt(GROUNP_SETTING_KEY+groupId, settingOpt).commit();
	}

	public int getGroupPushSetting(String groupId){
        return getUserSp().getInt(GROUNP_SETTING_KEY+groupId, MSG_RECEIVE_AND_NOTIFY);
	}


	public void saveUserPushSetting(long userId, int settingOpt){
		getUserSp().edit().putInt(USER_SETTING_KEY+userId, settingOpt).commit();
	}

	public int getUserPushSetting(long userId){
        return getUserSp().getInt(USER_SETTING_KEY+userId, MSG_RECEIVE_AND_NOTIFY);
	}

	public int getImUnReadMsgCount(){
        return getUserSp().getInt(UNREADCOUNT_KEY, 0);
	}

	public void saveImUnReadMsgCount(int msgCount){
		getUserSp().edit().putInt(UNREADCOUNT_KEY, msgCount).commit();
	}

	public Map<Long, RentSimpleUserInfo> getRenSimpleUserInfos() {
		return mSubletFrends;
	}

	public void getSubletFriendsInfos(List<Long> uids) {
		SubletFriendsInfosReq req = new SubletFriendsInfosReq.Builder()
			.uid(uids)
			.build();
		// The reply is handled only when the sent packet's command matches.
		serverApi.sendCmd("tenant.subletFriendsInfos", req, null, new INetCallback() {

			@Override
			public void onResp(Request rrequest, Packet rpacket) {
				Packet packet = (Packet) rrequest.packet;
				String cmd = packet.cmd;
				if ("tenant.subletFriendsInfos".equals(cmd)) {
					onGetSubletFriendsInfosResp(rrequest, rpacket);
				}
			}
			
		});
	} 

	@SuppressWarnings("unchecked")
	public void onGetSubletFriendsInfosResp(Request rrequest, Packet rpacket) {
		// cb may be null; when ret is nonzero it is called with false and a null resp.
		IGetSubletFriendsInfosCallback cb = (IGetSubletFriendsInfosCallback)rrequest.obj;
		try {
			boolean bRet = false;
			SubletFriendsInfosResp resp = null;
			if (rpacket.ret == 0) {
				resp = serverApi.getResp(rpacket, SubletFriendsInfosResp.class);
				bRet = true;

				// put mSubletFrends
				if (null != resp.userInfo && 0<resp.userInfo.size()) {
					Iterator<RentSimpleUserInfo> itr = resp.userInfo.iterator();  
					while (itr.hasNext()) {  
						RentSimpleUserInfo userInfo = itr.next();
						mSubletFrends.put((Long)(userInfo.uin), userInfo);
					}
				}
				QLog.d(this, "onGetSubletFriendsInfosResp  :" + resp.toString());
				UiObserverManager.getInstance().dispatchEvent("local.HeadImgChanged", (rpacket.ret == 0), rpacket.error, null);
			}
			if (null != cb) {
				cb.onGetSubletFriendsInfos(bRet, resp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getGroupMembersOf(String groupUin) {
		List<String> groupIds = new ArrayList<String>();
		groupIds.add(groupUin);
		// Fetches detail for the one group first so its name and type are registered before its
		// members are requested.
		TIMGroupManager.getInstance().getGroupDetailInfo(groupIds, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
			@Override
			public void onError(int code, String desc) {
				// Errors with code 6003 stay silent; every other code shows a toast with its
				// mapped description.
				if (code != 6003) {
					showToast(ImErrorCodeUtil.getErrorDesc(code + ""));
				}
			}

			@Override
			public void onSuccess(List<TIMGroupDetailInfo> groupDetailInfos) {
				// Goes on only when exactly one detail comes back, matching the single id asked
				// for.
				if (groupDetailInfos.size() == 1) {
					TIMGroupDetailInfo groupDetailInfo = groupDetailInfos.get(0);
					UserInfoManagerNew.getInstance().UpdateGroupID2Name(groupDetailInfo.getGroupId(),
						groupDetailInfo.getGroupName(), groupDetailInfo.getGroupType(), true);
					TIMGroupManager.getInstance().getGroupMembers(groupDetailInfo.getGroupId(),
						new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
							@Override
							public void onError(int code, String desc) {
								// A failure is only logged; no event is dispatched and no profiles
								// are requested.
								QLog.d(this, "get gruop member failed: " + code + " arg1");
							}

							@Override
							public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
								List<Long> mListMember = new ArrayList<Long>();
								for(int i = 0; i < timGroupMemberInfos.size(); i ++){
									// Member ids must be numeric strings, since Long.parseLong
									// throws on anything else.
									mListMember.add(Long.parseLong(timGroupMemberInfos.get(i).getUser()));
									QLog.d(this, "group member:" + timGroupMemberInfos.get(i).getUser());
								}
								QLog.d(this, "getGroupMembers size:" + timGroupMemberInfos.size());
								getSubletFriendsInfos(mListMember);
							}
						});
				}
			}
		});
	}

	/**
	 * Sends one member request per group key, and each group's reply triggers its own profile
	 * request, so N groups lead to N server calls.
	 */
	public void getGroupMemberFromServer(Map<String,GroupInfo> groupInfoList){
		QLog.d(this, "getGroupMemberFromServer() groupsize:"+groupInfoList.size());
		for(Map.Entry<String,GroupInfo> item : groupInfoList.entrySet()){
			TIMGroupManager.getInstance().getGroupMembers(item.getKey(),
					new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
						@Override
						public void onError(int code, String desc) {
							QLog.d(this, "get gruop member failed: " + code + " arg1");
						}

						@Override
						public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
							List<Long> mListMember = new ArrayList<Long>();
							for(int i = 0; i < timGroupMemberInfos.size(); i ++){
								mListMember.add(Long.parseLong(timGroupMemberInfos.get(i).getUser()));
								QLog.d(this, "group member:" + timGroupMemberInfos.get(i).getUser());
							}
							QLog.d(this, "getGroupMembers size:" + timGroupMemberInfos.size());
							getSubletFriendsInfos(mListMember);
						}
					});
		}
	}
}
