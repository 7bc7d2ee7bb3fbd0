/*
 * Shows group members as rows with an avatar, a name and an owner marker on the first row. For
 * each row, getView turns the member's user string into a long, looks up the cached profile
 * through ImLogic, and falls back to the raw id and the default avatar when there is none. Tapping
 * an avatar opens the user's own info screen if the member is the logged-in user, and otherwise a
 * user info screen given the profile looked up at bind time.
 */
package com.xl.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.TIMGroupMemberInfo;
import com.fennolin.renter.proto.RentSimpleUserInfo;
import com.xl.rent.R;
import com.xl.rent.act.own.info.MyselfInfoAct;
import com.xl.rent.act.person_room.UserInfoAct;
import com.xl.rent.business.ImLogic;
import com.xl.rent.business.UserLogic;
import com.xl.rent.log.QLog;
import com.xl.rent.util.ImgUtil;

import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference. Its order sets the rows, and index 0 is shown as the
	 * owner.
	 */
	List<TIMGroupMemberInfo> listMemeber;
	private LayoutInflater inflater;
	private Context mContext;

	public GroupMemberAdapter(Context context, List<TIMGroupMemberInfo> list) {
		listMemeber = list;
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public int getCount() {
		return listMemeber.size();
	}

	@Override
	public Object getItem(int position) {
		return listMemeber.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when the list changes.
		return position;
	}

	/**
	 * Holds the looked-up child views in the row's tag, so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		TextView userName;
		SimpleDraweeView avatar;
		View owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_group_member, null);
			holder = new ViewHolder();
			holder.userName = (TextView) convertView
					.findViewById(R.id.tv_username);
			
			holder.avatar = (SimpleDraweeView) convertView
					.findViewById(R.id.civ_avatar);
			holder.owner = convertView.findViewById(R.id.isGroupOwner);
			// 将hokder绑定到convertView
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// The user string must be numeric, because Long.parseLong below throws
		// NumberFormatException otherwise.
		String name = listMemeber.get(position).getUser();
		holder.userName.setVisibility(View.VISIBLE);
		RentSimpleUserInfo userInfo = ImLogic.getInstance().getSimpleUserInfo(Long.parseLong(name));
		// With no cached profile, the row shows the raw id and the default head image.
		if(null!=userInfo){
			ImgUtil.displayImg(holder.avatar,userInfo.headUrl,R.mipmap.head_defult);
			holder.userName.setText(userInfo.nick);
		}else{
			ImgUtil.displayImg(holder.avatar,null,R.mipmap.head_defult);
			holder.userName.setText(name);
		}
		// Both branches are set because a recycled row keeps the visibility of the member it last
		// showed.
		if (position == 0)
			holder.owner.setVisibility(View.VISIBLE);
		else
			holder.owner.setVisibility(View.GONE);
		// A match passes null, because the self screen is started without any profile extra.
		if(UserLogic.getInstance().getUidStr().equals(name)){
			setGoUserInfoListener(holder.avatar, true, null);
		}else{
			setGoUserInfoListener(holder.avatar, false, userInfo);
		}
		return convertView;
	}
	/**
	 * A new listener replaces the old one on each bind, so a recycled avatar opens the member it
	 * now shows.
	 */
	private void setGoUserInfoListener(View v,final boolean isSelf,final RentSimpleUserInfo userInfo){
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isSelf==false){
					if(userInfo!=null){
						Intent intent = new Intent(mContext,UserInfoAct.class);
						intent.putExtra(UserInfoAct.USER_INFO, userInfo);
						mContext.startActivity(intent);
					}else{
						// When the profile was missing at bind time, the click only logs and opens
						// nothing.
						QLog.d(this, "no find RentSimpleUserInfo data.");
					}
				}else{
					Intent intent = new Intent(mContext,MyselfInfoAct.class);
					mContext.startActivity(intent);
				}
				
			}
		});
	}

}
