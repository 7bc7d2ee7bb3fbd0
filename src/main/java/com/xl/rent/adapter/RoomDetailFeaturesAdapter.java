/*
 * Shows a room's feature texts as a four-column grid of grey labels that can't be tapped. It
 * builds each cell with the same label factory as the publish screens' feature grid. updateData
 * copies the given list and redraws.
 */
package com.xl.rent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A room's feature labels on the room detail (read only).
 */
public class RoomDetailFeaturesAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mFeatures = new ArrayList<String>();

    public RoomDetailFeaturesAdapter(Context context, GridView grid) {
        mContext = context;
        // The column count is set on the grid passed in here, whatever its layout declares.
        grid.setNumColumns(4);
    }

    public void updateData(List<String> features) {
        // Copying keeps later changes to the caller's list from reaching the adapter, and null
        // shows an empty grid.
        mFeatures = features == null ? new ArrayList<String>() : new ArrayList<String>(features);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFeatures.size();
    }

    @Override
    public Object getItem(int position) {
        return mFeatures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every cell is disabled, so taps do nothing and show no highlight.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) convertView;
        if (label == null) {
            label = RoomFeatureAdapter.newLabel(mContext);
            // The colour is set only when a label is created, since it never changes and recycled
            // labels keep it.
            label.setTextColor(Color.parseColor("#666666"));
        }
        label.setText(mFeatures.get(position));
        return label;
    }
}
