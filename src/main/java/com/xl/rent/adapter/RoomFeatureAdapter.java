/*
 * Holds a fixed set of feature labels with one checked flag per label. It acts as its grid's click
 * listener, so each tap flips one flag and redraws. setCheckedList loads a saved choice by
 * matching text, and getCheckedFeatures reads the choice back in array order.
 */
package com.xl.rent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Feature labels of the publish screens (from a string-array); a tap on a label checks or
 * unchecks it.
 */
public class RoomFeatureAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private CharSequence[] mFeatures;
    private boolean[] mChecked;
    private LayoutInflater mInflater;

    public RoomFeatureAdapter(CharSequence[] features, LayoutInflater inflater, GridView grid) {
        mFeatures = features;
        // mChecked has the same length and indexes as mFeatures, and every label starts unchecked.
        mChecked = new boolean[features.length];
        mInflater = inflater;
        grid.setNumColumns(4);
        grid.setOnItemClickListener(this);
    }

    /**
     * Checks exactly the labels in the list (by text).
     */
    public void setCheckedList(List<String> checked) {
        for (int i = 0; i < mFeatures.length; i++) {
            // Matching is by exact text, so a saved label missing from the array is dropped, and a
            // null list unchecks all.
            mChecked[i] = checked != null && checked.contains(mFeatures[i].toString());
        }
        notifyDataSetChanged();
    }

    /**
     * The checked labels, in label order.
     */
    public List<String> getCheckedFeatures() {
        List<String> checked = new ArrayList<String>();
        for (int i = 0; i < mFeatures.length; i++) {
            if (mChecked[i]) {
                checked.add(mFeatures[i].toString());
            }
        }
        return checked;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position is used directly as the label index, since the grid holds only these
        // labels.
        mChecked[position] = !mChecked[position];
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFeatures.length;
    }

    @Override
    public Object getItem(int position) {
        return mFeatures[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) convertView;
        if (label == null) {
            label = newLabel(mInflater.getContext());
        }
        label.setText(mFeatures[position]);
        // Both colours are set on every bind because a recycled cell may come from a label in the
        // other state.
        label.setBackgroundColor(mChecked[position] ? Color.parseColor("#ff6a3c") : Color.parseColor("#EEEEEE"));
        label.setTextColor(mChecked[position] ? Color.WHITE : Color.parseColor("#666666"));
        return label;
    }

    /** A feature label cell, as both feature grids show it. */
    static TextView newLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setSingleLine(true);
        // 6 dp in pixels, for example 12 px at density 2, giving 6 px left and right and 12 px top
        // and bottom.
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        label.setPadding(pad / 2, pad, pad / 2, pad);
        return label;
    }
}
