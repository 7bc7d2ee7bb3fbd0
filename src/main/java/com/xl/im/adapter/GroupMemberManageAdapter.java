/*
 * Lists group members with an avatar, a name and a delete button, and removes members from a group
 * through TIMGroupManager. The constructor casts the context to RentBaseAct and reads the
 * logged-in uid once. getView labels the logged-in user's row as owner and hides its delete
 * button; on every other row the button calls deleteMem. deleteMem asks the server to drop that
 * one member. On success it removes the entry from the shared list and refreshes the rows; on
 * error it shows the error text as a toast.
 */
package com.xl.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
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

public class GroupMemberManageAdapter extends BaseAdapter {
	private List<TIMGroupMemberInfo> listMember;
	private LayoutInflater inflater;
	private String mStrGroupID;
	private String myUid;
	private RentBaseAct  activity;

	public GroupMemberManageAdapter(Context context, String groupID,
			List<TIMGroupMemberInfo> list) {
		listMember = list;
		mStrGroupID = groupID;
		// The context must be a RentBaseAct, or this cast throws ClassCastException; it is needed
		// later for showToast.
		activity = (RentBaseAct) context;
		inflater = LayoutInflater.from(context);
		// The uid is read once, so a later change of login is not seen by this adapter.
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
		return position;
	}

	private static class ViewHolder {
		TextView memberName;
		SimpleDraweeView avatar;
		ImageButton delMem;
		TextView groupOwner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing parent with false keeps the row's layout params without attaching the row
			// here.
			convertView = inflater.inflate(
					R.layout.item_member_manage, parent, false);
			holder = new ViewHolder();
			holder.memberName = (TextView) convertView
					.findViewById(R.id.member_name);
			holder.avatar = (SimpleDraweeView) convertView
					.findViewById(R.id.civ_avatar);
			holder.delMem = (ImageButton) convertView
					.findViewById(R.id.delete_mem);
			holder.groupOwner = (TextView) convertView
					.findViewById(R.id.groupOwner);
			// 將hokder綁定到convertView
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		final TIMGroupMemberInfo memberInfo = listMember.get(position);
		String uid = memberInfo.getUser();
		// The member id must parse as a long, or binding throws.
		RentSimpleUserInfo userInfo = ImLogic.getInstance().getSimpleUserInfo(Long.parseLong(uid));
		if(null!=userInfo){
			holder.memberName.setText(userInfo.nick);
			ImgUtil.displayImg(holder.avatar, userInfo.headUrl, R.mipmap.head_defult);
		}else{
			ImgUtil.displayImg(holder.avatar, null, R.mipmap.head_defult);
			holder.memberName.setText(uid);
		}
				
		// The match is on the logged-in uid, not the position, so the user's own row never offers
		// deletion.
		if (uid.equals(myUid)) {
			holder.groupOwner.setVisibility(View.VISIBLE);
			holder.delMem.setVisibility(View.GONE);
		} else {
			holder.groupOwner.setVisibility(View.GONE);
			holder.delMem.setVisibility(View.VISIBLE);
		}

		// The listener captures this bind's memberInfo and is replaced on each bind, so a recycled
		// button deletes the member now shown.
		holder.delMem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteMem(memberInfo);
			}
		});
		return convertView;
	}

	// remove member from group
	void deleteMem(final TIMGroupMemberInfo memberInfo) {
		// Both callbacks run later, after the server answers, so the list may have changed in
		// between.
		TIMValueCallBack<List<TIMGroupMemberResult>> cb = new TIMValueCallBack<List<TIMGroupMemberResult>>() {

			@Override
			public void onError(int code, String desc) {
				activity.showToast(desc);
			}

			@Override
			public void onSuccess(List<TIMGroupMemberResult> arg0) {
				// The entry is removed by equals on the captured object; notifyDataSetChanged then
				// rebinds every visible row.
				listMember.remove(memberInfo);
				notifyDataSetChanged();
			}
		};

		// The request always carries exactly one uid.
		List<String> uids = new ArrayList<String>(1);
		uids.add(memberInfo.getUser());
		TIMGroupManager.getInstance().deleteGroupMember(mStrGroupID, uids, cb);
	}

}
