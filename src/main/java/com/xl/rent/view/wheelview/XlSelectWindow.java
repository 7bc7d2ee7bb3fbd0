/*
 * Shows a picker anchored at the bottom, built from the popup_select layout: a WheelView filled
 * from the given SpinnerAdapter, plus Cancel and OK buttons. The constructor inflates the layout
 * into an inner PopupWindow, wires the buttons and configures that popup. show, dismiss and the
 * getters all work on the inner popup and its wheel, not on this instance's own window. OK passes
 * the wheel's selected position to the listener and then dismisses; Cancel only dismisses.
 */
package com.xl.rent.view.wheelview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SpinnerAdapter;

import com.xl.rent.R;

public class XlSelectWindow extends PopupWindow {

    /**
     * Anchor view passed to showAtLocation; the popup appears at the bottom of that view's window
     * with no offset.
     */
    private View tag;
    private WheelView mWheelView;
    private Button mBtnSelect_Cancel;
    private Button mBtnSelect_Ok;
    private PopupWindow mPopWindowSelect;
    private OnSelectListener selectListener;

    public XlSelectWindow(Context context, View v, SpinnerAdapter adapter,
                          OnSelectListener listener){
        super(context);
        this.tag=v;
        this.selectListener = listener;
        if (null == mPopWindowSelect) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.popup_select, null);
            mPopWindowSelect = new PopupWindow(view,
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT, false);
            mBtnSelect_Cancel = (Button) view.findViewById(R.id.btn_cancel);
            mBtnSelect_Ok = (Button) view.findViewById(R.id.btn_ok);
            mWheelView = (WheelView) view.findViewById(R.id.wheelview_user);

            // A fixed height of 750 pixels replaces the FILL_PARENT height given when the popup
            // was created.
            mPopWindowSelect.setHeight(750);
            mWheelView.setScrollCycle(false);

            mBtnSelect_Cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPopWindowSelect.dismiss();
                }
            });

            mBtnSelect_Ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed; OK then just closes the popup.
                    if(selectListener!=null){
                        selectListener.onSelect(mWheelView.getSelectedItemPosition());
                    }
                    mPopWindowSelect.dismiss();
                }
            });
        }

        mWheelView.setAdapter(adapter);
        mPopWindowSelect.setAnimationStyle(android.R.style.Animation_InputMethod);
        mPopWindowSelect.setFocusable(false);
        mPopWindowSelect.setOutsideTouchable(false);
        mPopWindowSelect.setBackgroundDrawable(new BitmapDrawable());
        mPopWindowSelect.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void show(){
        mPopWindowSelect.showAtLocation(tag, Gravity.BOTTOM, 0, 0);

    }


    @Override
    public void dismiss(){
        mPopWindowSelect.dismiss();
    }

    /**
     * Returns whatever object the wheel reports as selected, so its type depends on the adapter's
     * items.
     */
    public Object getSelectValue(){
        Object label = mWheelView.getSelectedItem();
        return label;
    }

    public int getSelectPosition(){
        int position = mWheelView.getSelectedItemPosition();
        return position;
    }

    public interface OnSelectListener{
        public void onSelect(int position);
    }
}
