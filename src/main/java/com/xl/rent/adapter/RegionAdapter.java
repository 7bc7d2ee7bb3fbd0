/*
 * Shows a grid or list of text choices and tracks which positions are selected, capped at
 * selectLimit. Each row is a TextView tagged with its position, and one shared click listener
 * updates selectSet from that tag and then notifies any OnItemClickListener. Selected rows get the
 * selected drawable and a pink text color; other rows get the normal drawable and black text.
 * getSelectSetString joins the selected entries with "/".
 */
package com.xl.rent.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.log.QLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RegionAdapter extends BaseAdapter {

	// 上下文
	private Context mContext;

	private List<String> mListData;

	private String[] mArrayData;

	/**
	 * Starts at 0 until setTextSize is called, and getView applies it as an sp value.
	 */
	private float textSize;

	/** 被选中时显示的背景 */
	private Drawable selectedDrawble;

	private int normalDrawbleId;

	private float scale;

	private String selectedText = "";
	
	/**
	 * Holds row positions, not strings, so it only matches mListData while the list keeps its
	 * order.
	 */
	private Set<Integer>selectSet = new HashSet<Integer>();
	
	private int selectLimit;//最多选多少个地域

	public RegionAdapter(Context context, List<String> list, int selectedDrawbleId, int normalDrawbleId,int selectLimit) {
		this.selectLimit = selectLimit;
		this.mContext = context;
		this.mListData = list;
		// 1、查找资源
		selectedDrawble = this.mContext.getResources().getDrawable(selectedDrawbleId);
		// 没有选中情况下显示的背景
		this.normalDrawbleId = normalDrawbleId;

		// 2、获取每像素的密度，dip->px的时候需要用
		scale = this.mContext.getResources().getDisplayMetrics().density;

		// 3、初始化点击监听
		init();
	}
	
	private void init() {
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				// With a limit of 1, a tap replaces the selection, so tapping the selected row
				// keeps it selected.
				if(selectLimit==1){//单选
					selectSet.clear();
					selectSet.add(position);
				}else{
					// In multi-select mode, a tap on a selected row deselects it; a new row is
					// added only while fewer than selectLimit are selected, and otherwise a toast
					// reports the limit.
					if(selectSet.contains(position))
						selectSet.remove(position);
					else if(selectSet.size()<selectLimit)
						selectSet.add(position);
					else{
						App.showToast("限选"+selectLimit+"个");
					}
					QLog.d(RegionAdapter.this, selectSet.toString());

				}
				// The callback runs after selectSet has been updated, including when the limit
				// stopped the add.
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, position);
				}
				
				// 4、刷新界面
				notifyDataSetChanged();
			}
		};
	}
	
	private View.OnClickListener onClickListener;

	/**
	 * Adds a position directly, with no limit check and no redraw.
	 */
	public void setSelectSet(int selectNum) {
		this.selectSet.add(selectNum);
	}
	
	/**
	 * Example: with the list ["A","B","C"] and the selection {0,2}, the result is "A/C". Entries
	 * come in HashSet iteration order rather than tap order, and an empty selection gives "".
	 */
	public String getSelectSetString() {
		String str = "";
		int flag = 0;
		for (int value : selectSet) {
			String str2 = mListData.get(value);
			// Only the first entry (flag 0) is added without a leading "/".
			if(flag<selectSet.size()&&flag==0)
				str+=str2;
			else
				str+= "/"+str2;
			flag++;
		}
		return str;
	}

	public void clearSelecte() {
		this.selectSet.clear();
	}

	/**
	 * 设置文字大小
	 * 
	 * @param textSize
	 *            sp值
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView v;
		// 1、转化layout为TextView对象
		if (convertView == null) {
			v = (TextView) LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false);
		} else {
			v = (TextView) convertView;
		}

		// 2、填充数值
		v.setTag(position);
		String mString = "";
		if (mListData != null) {
			if (position < mListData.size())
				mString = mListData.get(position);
		} else if (mArrayData != null) {
			if (position < mArrayData.length)
				mString = ((String[]) mArrayData)[position];
		}
		v.setText(mString);

		// 3、字体大小
		v.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

		// 4、被选中与未选中背景

		if (selectSet.contains(position)) {
			// The same selected Drawable instance is shared by every selected row, while the
			// normal background is loaded fresh for each row.
			v.setBackgroundDrawable(selectedDrawble);
			v.setTextColor(mContext.getResources().getColor(R.color.txt_ff3366));
		} else {
			v.setBackgroundDrawable(mContext.getResources().getDrawable(normalDrawbleId));
			v.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		
		// One listener instance serves all rows because the position comes from the tag, not from
		// a closure.
		v.setOnClickListener(onClickListener);
		
		return v;
	}
	
	  // 1,定义一个接口
		public interface OnItemClickListener {
			/**
			 * Called with the tapped view and its position after each tap has been applied to the
			 * selection.
			 */
			public void onItemClick(View view, int position);
		}
		
		private OnItemClickListener mOnItemClickListener;
		
		// 2、添加设置监听的方法
		public void setOnItemClickListener(OnItemClickListener l) {
			mOnItemClickListener = l;
		}
}
