/*
 * Shows group members as rows with an avatar and a name, and adds no click handling to the rows.
 * Each row takes its name and avatar from the profile that ImLogic caches for the numeric member
 * id, or from the raw id and the default image when no profile is cached. The adapter keeps the
 * caller's list, the group id, the activity and the logged-in uid, just as the manage adapter
 * does. deleteMem asks TIMGroupManager to remove one member; on success it drops that entry from
 * the list and refreshes the rows, and on error it shows a toast.
 */
package com.xl.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMValueCallBack;
import com.fennolin.renter.proto.RentSimpleUserInfo;
import com.xl.rent.R;
import com.xl.rent.act.RentBaseAct;
import com.xl.rent.business.ImLogic;
import com.xl.rent.business.UserLogic;
import com.xl.rent.util.ImgUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberSelectorAdapter extends BaseAdapter {
	private List<TIMGroupMemberInfo> listMember;
	private LayoutInflater inflater;
	private String mStrGroupID;
	private String myUid;
	private RentBaseAct  activity;

	public GroupMemberSelectorAdapter(Context context, String groupID,
									  List<TIMGroupMemberInfo> list) {
		listMember = list;
		mStrGroupID = groupID;
		// The context must be a RentBaseAct, or this cast throws ClassCastException; showToast in
		// deleteMem needs it.
		activity = (RentBaseAct) context;
		inflater = LayoutInflater.from(context);
		myUid = UserLogic.getInstance().getUidStr();
	}

	@Override
	public int getCount() {
		return listMember.size();
	}

	@Override
	public Object getItem(int position) {
		return listMember.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it is not stable across removals.
		return position;
	}

	private static class ViewHolder {
		TextView memberName;
		SimpleDraweeView avatar;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_member_selector, parent, false);
			holder = new ViewHolder();
			holder.memberName = (TextView) convertView
					.findViewById(R.id.member_name);
			holder.avatar = (SimpleDraweeView) convertView
					.findViewById(R.id.civ_avatar);
			// 將hokder綁定到convertView
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();


		// The member id must be numeric, because Long.parseLong throws otherwise.
		final TIMGroupMemberInfo memberInfo = listMember.get(position);
		String uid = memberInfo.getUser();
		RentSimpleUserInfo userInfo = ImLogic.getInstance().getSimpleUserInfo(Long.parseLong(uid));
		// With no cached profile, the name falls back to the uid and the avatar to the default
		// head image.
		if(null!=userInfo){
			holder.memberName.setText(userInfo.nick);
			ImgUtil.displayImg(holder.avatar, userInfo.headUrl, R.mipmap.head_defult);
		}else{
			ImgUtil.displayImg(holder.avatar, null, R.mipmap.head_defult);
			holder.memberName.setText(uid);
		}

		return convertView;
	}

	// remove member from group
	void deleteMem(final TIMGroupMemberInfo memberInfo) {
		// The callbacks arrive after the server answers; only success changes the list.
		TIMValueCallBack<List<TIMGroupMemberResult>> cb = new TIMValueCallBack<List<TIMGroupMemberResult>>() {

			@Override
			public void onError(int code, String desc) {
				activity.showToast(desc);
			}

			@Override
			public void onSuccess(List<TIMGroupMemberResult> arg0) {
				// The entry is removed by equals on the passed object, then every visible row is
				// rebound.
				listMember.remove(memberInfo);
				notifyDataSetChanged();
			}
		};

		// The request is built with exactly one uid.
		List<String> uids = new ArrayList<String>(1);
		uids.add(memberInfo.getUser());
		TIMGroupManager.getInstance().deleteGroupMember(mStrGroupID, uids, cb);
	}


}
