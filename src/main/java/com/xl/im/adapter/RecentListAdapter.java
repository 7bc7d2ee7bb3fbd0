package com.xl.im.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.fennolin.renter.proto.RentSimpleUserInfo;
import com.xl.im.utils.DateHelper;
import com.xl.im.utils.RecentEntity;
import com.xl.im.utils.StringUtil;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.business.ImLogic;
import com.xl.rent.imhead.IMHead;
import com.xl.rent.log.QLog;
import com.xl.rent.util.ImgUtil;
import com.xl.rent.util.TIMCustomMsgUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Rows of the recent conversations list: name, last message preview, time, unread badge, an "@
 * you" marker and a single or group avatar.
 */
public class RecentListAdapter extends BaseAdapter {
	private List<RecentEntity> listRecentMsg;
	private LayoutInflater inflater;
	private static final String TAG = RecentListAdapter.class.getSimpleName();

	public RecentListAdapter(Context context, List<RecentEntity> list) {
		listRecentMsg = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void notifyDataSetChanged() {
		QLog.d(this,"notifyDataSetChanged");
		super.notifyDataSetChanged();
	}

	
	@Override
	public int getCount() {
		return listRecentMsg.size();
	}

	@Override
	public Object getItem(int position) {
		return listRecentMsg.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		TextView userName;
		TextView atRemind;
		TextView sendTime;
		TextView message;
        TextView unread_num;
        IMHead avatar;
    }

	
	public void refresh() { 
	    notifyDataSetChanged(); 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.recent_item, null);
			holder = new ViewHolder();

			holder.userName = (TextView) convertView.findViewById(R.id.recent_name);
			holder.atRemind = (TextView) convertView.findViewById(R.id.recent_at_remind);
			
			holder.sendTime = (TextView) convertView.findViewById(R.id.recent_time);
			holder.message = (TextView) convertView.findViewById(R.id.recent_msg);
			holder.unread_num = (TextView) convertView.findViewById(R.id.recent_unread_num);
			holder.avatar = (IMHead) convertView.findViewById(R.id.civ_avatar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With position valid this is always true whenever the list has rows, so it only guards
		// reading from an empty list.
		if (position == 0 || listRecentMsg.size() !=0) {
			RecentEntity entity = listRecentMsg.get(position);
		
			holder.sendTime.setText(DateHelper.builderImTime(entity.getMessage().timestamp()));
			holder.message.setText(getMsgContent(entity.getMessage()));
			// Badge caps at 99, e.g. a count of 150 shows "99+"; zero keeps the space with
			// INVISIBLE so the layout does not shift.
			if (entity.getCount() > 0) {
				holder.unread_num.setVisibility(View.VISIBLE);
				if (entity.getCount() > 99) {
					holder.unread_num.setText("99+");
				} else {
					holder.unread_num.setText("" + entity.getCount());
				}
			} else
				holder.unread_num.setVisibility(View.INVISIBLE);
			
			final RentSimpleUserInfo userInfo;
			List<Uri> images = new ArrayList<>();
			if(entity.getIsGroupMsg()){  //is group msg
				// An empty list clears the group avatar first, so a recycled row does not show the
				// previous avatars while members load.
				holder.avatar.loadImageFromFresco(images);
				// A blank or missing nick falls back to "群" plus the group id.
				holder.userName.setText(entity.getNick()!=null&& !entity.getNick().trim().equals("")?entity.getNick():"群"+entity.getName());
			     

				// The callback may come back after this view was recycled for another row and
				// would then draw avatars on the wrong conversation.
				final ViewHolder holder1 = holder;
				TIMGroupManager.getInstance().getGroupMembers(entity.getName(), new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
					
					@Override
					public void onSuccess(List<TIMGroupMemberInfo> arg0) {
						int leange = arg0.size();
						RentSimpleUserInfo userInfo ;
						List<Uri> uuids = new ArrayList<Uri>();
						// show at most four member avatars
						for(TIMGroupMemberInfo mem:arg0){
							// The composite avatar takes at most four members; e.g. with 10
							// members only the first 4 in the returned order are drawn.
							if(uuids.size()>=4)
								break;
							String uid = mem.getUser();
							// A member without cached info, or a non-numeric id, gets the default
							// head or throws here.
							userInfo = ImLogic.getInstance().getRenSimpleUserInfos().get(Long.parseLong(uid));
				   			if(null!=userInfo){
				   				uuids.add(ImgUtil.getImageUrlOrUseDefault(userInfo.headUrl, R.mipmap.head_defult));
				   			}else{
				   				uuids.add(ImgUtil.getImageUrlFromRes(R.mipmap.head_defult));
				   			}
						}
						
						holder1.avatar.loadImageFromFresco(uuids);
					}
					
					@Override
					public void onError(int arg0, String arg1) {
						Log.e(TAG, "get gruop member failed: " + arg0 +" " + arg1);
						
					}
				});
				
			}else{
				// A one-to-one conversation's name must be a numeric user id, or parseLong throws.
				Long uid = Long.parseLong(entity.getName());
				if(ImLogic.getInstance().getRenSimpleUserInfos().containsKey(uid))
					userInfo = ImLogic.getInstance().getRenSimpleUserInfos().get(uid);
				else 
					userInfo = null;
	   			if(null!=userInfo){
	   				images.add(ImgUtil.getImageUrlOrUseDefault(userInfo.headUrl, R.mipmap.head_defult));
	   				holder.avatar.loadImageFromFresco(images);
	   				holder.userName.setText(userInfo.nick);
	   			}else{
					holder.userName.setText(entity.getName());
					images.add(ImgUtil.getImageUrlFromRes(R.mipmap.head_defult));
	   				holder.avatar.loadImageFromFresco(images);
	   			}
			}
			// The key is built from the conversation type and peer and must match the key that
			// records unread @ mentions; it reads 0 when the key is missing.
			String key = "rent_at_remind_"
					+ entity.getMessage().getConversation()
					.getType()
					+ "_"
					+ entity.getMessage().getConversation()
					.getPeer();
			int unReadAtNum = App.getApp().getSp().getInt(key, 0);
			if(unReadAtNum>0){
				holder.atRemind.setText("[有人@你]");
			}else{
				holder.atRemind.setText("");
			}
			
		}
		return convertView;
	}
	
	/**
	 * Builds the one-line preview from the first element only; other elements of the message are
	 * ignored.
	 */
	private String getMsgContent(TIMMessage msg) {
		String strMsg = new String();
		TIMElem e = msg.getElement(0);
		if (e == null)
			strMsg = "";
		else {
			QLog.d(TAG, "getMsgContent() elem type:"+e.getType());
			if (e.getType() == TIMElemType.Text) {
				TIMTextElem e1 = (TIMTextElem) e;
				Log.d(TAG, "msg: " + e1.getText());
				strMsg = e1.getText();

				// Text that parses as a key map is shown by its "text" entry; that may be null
				// when the key is absent.
				Map<String, Object> jsonObj = StringUtil.listKeyMaps(strMsg);
				if (jsonObj != null) {
					strMsg = (String)jsonObj.get("text");
				}
			} else if (e.getType() == TIMElemType.Image) {
				strMsg =  "[图片]";
			} else if (e.getType() == TIMElemType.File) {
				strMsg = "[文件]";
			} else if (e.getType() == TIMElemType.Sound) {
				strMsg = "[语音]";
			} else if (e.getType() == TIMElemType.GroupTips) {
				strMsg = "[群事件通知]";
			} else if (e.getType() == TIMElemType.Custom) {
				TIMCustomElem tc = (TIMCustomElem)e;
				QLog.d(TAG, new String(tc.getData()).toString());
				JSONObject jsonObj = TIMCustomMsgUtil.getCustomMsg(tc.getData());
				// A custom element whose type is not "av" is always shown as a location.
				if(jsonObj.optString("type").equals("av")){
					if("video".equals(jsonObj.optString("avMode")))
						strMsg = "[视频通话]";
					else
						strMsg = "[语音通话]";
				}else{
					strMsg = "[位置]";
				}
					
			} else {
				strMsg = "[未知消息]";
			}
		}
		return strMsg;
	}


}
