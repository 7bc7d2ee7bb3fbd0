package com.xl.rent.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Adapter-backed base of the wheel picker: holds the adapter, the selected position and the item
 * click listener.
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(TosAdapterView<?> parent, View view, int position, long id);
    }

    protected T mAdapter;
    /**
     * -1 means nothing is selected.
     */
    protected int mSelectedPosition = -1;
    private OnItemClickListener mOnItemClickListener;

    public TosAdapterView(Context context) {
        super(context);
    }

    public TosAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    protected void performItemClick(View view, int position) {
        // No report without a listener or an adapter. The id comes from the adapter's getItemId.
        if (mOnItemClickListener != null && mAdapter != null) {
            mOnItemClickListener.onItemClick(this, view, position, mAdapter.getItemId(position));
        }
    }

    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    /** The adapter's item at the selected position, or null when there is none. */
    public Object getSelectedItem() {
        // The selection can fall outside the adapter after a data change, so it is checked before
        // use.
        if (mAdapter == null || mSelectedPosition < 0 || mSelectedPosition >= mAdapter.getCount()) {
            return null;
        }
        return mAdapter.getItem(mSelectedPosition);
    }
}
