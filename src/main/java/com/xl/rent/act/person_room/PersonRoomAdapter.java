/*
 * Supplies list rows for sublet items, reusing each row view through a PersonRoomViewHolder stored
 * in the view's tag. The list passed in is kept by reference, so the caller's later changes show
 * once notifyDataSetChanged runs. Tapping a row opens PersonRoomDetailAct for a result and records
 * the tapped position. The holder calls back into dataUpdate to swap in a changed item and redraw.
 */
package com.xl.rent.act.person_room;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fennolin.renter.proto.RentSimpleUserInfo;
import com.fennolin.renter.proto.SubletItem;
import com.xl.rent.R;

import java.util.List;

public class PersonRoomAdapter extends BaseAdapter implements PersonRoomViewHolder.NotifyDataUpdate{
    /**
     * Request code for the detail screen; PersonRoomFragment.onActivityResult compares against it
     * to decide whether to reload.
     */
    public static int GOTO_DETAIL = 110;

	private String TAG = "TAG";
	private LayoutInflater inflater;
	public List<SubletItem> list;
	private Activity mActivity;

	/**
	 * Stays -1 until a row is tapped, then holds the position of the most recently tapped row.
	 */
	public int checkPosition = -1;

	public PersonRoomAdapter(Activity activity,LayoutInflater inflater, List<SubletItem> list) {
		super();
		this.inflater = inflater;
		this.list = list;
		mActivity = activity;
	}

	public PersonRoomAdapter(Activity activity, List<SubletItem> list) {
		super();
		this.list = list;
		mActivity = activity;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not follow an item when the list is reordered or
		// shrunk.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SubletItem room = list.get(position);
        PersonRoomViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise the holder saved
        // in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_find, null, false);
            holder = new PersonRoomViewHolder(mActivity,this);
            holder.fillPersonRoomHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PersonRoomViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind so the captured room and position match the item
        // now shown, not the one the recycled view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(mActivity,PersonRoomDetailAct.class);
				in.putExtra("Key_RoomDetail",room.id);
				mActivity.startActivityForResult(in, GOTO_DETAIL);
				checkPosition = position;
			}
		});
        holder.bindHolder(room,position);
        return convertView;
	}




    /**
     * Joins the non-empty nicknames with commas, skipping blank ones without adding a separator:
     * nicks [A, "", B] give "A,B", and an empty list gives "".
     */
    public String listToString(List<RentSimpleUserInfo> list)
    {
        String str = "";
        for(int i = 0;i< list.size();i++)
        {
            if(TextUtils.isEmpty(list.get(i).nick)) continue;
            if("".equals(str))
            {
                str = str+list.get(i).nick;

            }
            else
            {
                str = str+","+list.get(i).nick;

            }
        }
        return str;
    }



    @Override
    public void dataUpdate(int position,SubletItem item) {
        // The position must be within the list, or List.set throws.
        list.set(position, item);
        this.notifyDataSetChanged();
    }

	public int getCheckPosition() {
		return checkPosition;
	}


}
