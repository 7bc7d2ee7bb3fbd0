/*
 * Lists saved search keywords, followed by one extra footer row that clears them all. getCount
 * adds the footer only when at least one keyword exists, and getView shows the footer content when
 * the position equals the keyword count. The footer's click handler empties the held list, asks
 * SearchKeyLogic to clear the stored keywords and redraws, which leaves zero rows.
 */
package com.xl.rent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xl.rent.R;
import com.xl.rent.business.SearchKeyLogic;

import java.util.ArrayList;
import java.util.List;

/*
 * 功能描述： List Adapter
 *
 */
public class SearchKeyAdapter extends BaseAdapter {
	private LayoutInflater mInflate;
	private List<String> mSearchKeys = new ArrayList<String>();
	private Context mCtx;
	
	public SearchKeyAdapter(Context act, List<String> list){
		mCtx = act;
		mSearchKeys = list;
		mInflate = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		 // Three keywords give 4 rows; an empty list gives 0, so no footer appears.
		 return mSearchKeys.size()==0?0:(mSearchKeys.size()+1);
	}

	@Override
	public Object getItem(int position) {
		// Valid only for keyword rows, because the footer position equals the list size and has no
		// element.
		return mSearchKeys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflate.inflate(R.layout.searchkey_item, parent, false);
			viewHolder = new ViewHolder(convertView);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 判断如果是最后一行，则显示清空记录
		if (position == mSearchKeys.size()) {
			// 是最后一行，不显示数据
			viewHolder.layoutItem.setBackgroundColor(mCtx.getResources().getColor(R.color.bg));
			
			viewHolder.mClearLayout.setVisibility(View.VISIBLE);
			viewHolder.mTvSearchKey.setVisibility(View.GONE);
		} else {
			if (position < mSearchKeys.size()) {
				String searchKey = mSearchKeys.get(position);
				viewHolder.mTvSearchKey.setText(searchKey);
			}
			// Both branches reset background and visibility, since a recycled view may come from
			// the other kind of row.
			viewHolder.layoutItem.setBackgroundColor(mCtx.getResources().getColor(R.color.white));
			
			viewHolder.mClearLayout.setVisibility(View.GONE);
			viewHolder.mTvSearchKey.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	public void refreshData(List<String> entities){
		// Keeps the caller's list by reference; the clear handler later empties that same list
		// object.
		mSearchKeys = entities;
		this.notifyDataSetChanged();
	}
	
	class ViewHolder {
		TextView mTvSearchKey;
		RelativeLayout layoutItem;
		LinearLayout mClearLayout;
		
		public ViewHolder(View convertView) {
			mTvSearchKey = (TextView) convertView.findViewById(R.id.searchkey);
			mClearLayout = (LinearLayout) convertView.findViewById(R.id.clear_layout);
			layoutItem = (RelativeLayout) convertView.findViewById(R.id.layout_item);
			// The handler clears mSearchKeys in place, so the caller's list is emptied too, and
			// notifyDataSetChanged then sees a count of 0.
			mClearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 清空历史记录
					mSearchKeys.clear();
					SearchKeyLogic.getInstance().clearAllKeyword(mCtx);
					notifyDataSetChanged();
				}
			});
			convertView.setTag(this);
		}
	}
}
