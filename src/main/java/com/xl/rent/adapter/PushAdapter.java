/*
 * Shows received push messages as plain text rows, with one TextView per row cached as the view
 * tag. Each row describes either a network-state change and its time, or a message's sequence
 * number with its generate and receive times. The message head is added at the end when one is
 * present.
 */
package com.xl.rent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.wire.Wire;
import com.xl.rent.R;
import com.xl.rent.entity.Message;
import com.xl.rent.util.TimeUtils;

import java.util.List;

public class PushAdapter extends BaseAdapter {
	Context context;
	List<Message> list;
	
	Wire wire = new Wire();
	
	public PushAdapter(Context c,List<Message> list){
		this.context = c;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int positon) {
		return list.get(positon);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TextView tv_push;
		if(null == convertView){
			// Inflating with a null parent means the layout params on the row's root are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.push_item, null);
			tv_push = (TextView)convertView.findViewById(R.id.tv_push);
			convertView.setTag(tv_push);
		}else
			tv_push = (TextView)convertView.getTag();
		
		Message msg = list.get(position);
		StringBuilder sb = new StringBuilder();
		// A non-empty netState marks a network-change entry; in this branch msgTime is multiplied
		// by 1000 before formatting.
		if(!TextUtils.isEmpty(msg.netState))
			sb.append("网络变更为：").append(msg.netState).append(" ").append(TimeUtils.fmtDate(msg.msgTime*1000l));
		else
			sb.append(msg.seq).append(" generate ").append(TimeUtils.fmtDate(msg.msgTime)).append("\nreceive").append(TimeUtils.fmtDate(msg.receivingTime));
		// Exceptions from building the message-head text are only printed, so the row still shows
		// the text built up to this point.
		try{
		if(null != msg.msg && null != msg.msg.msgHead)
			sb.append("\n").append(msg.msg.msgHead.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
		
		tv_push.setText(sb.toString());
		return convertView;
	}
}
