/*
 * Builds a bottom-sheet menu as a Dialog whose content is a vertical stack of white rows created
 * in code. The caller sets the texts with initShowInfo and setCancelButtonTitle, sets a listener,
 * then calls showMenu, which reads those fields at that moment. Each showMenu call builds a fresh
 * dialog, so changes made between calls show on the next one. Item rows and the cancel row dismiss
 * the dialog first and then call the listener.
 */
package com.xl.rent.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Bottom action sheet: a title, a subtitle, a list of items and a cancel button. Tapping an item
 * or the cancel button closes the sheet and tells the MenuItemClickListener; the back key only
 * closes it.
 */
public class ActionSheet {

    /**
     * onItemClick receives the item's index in the list passed to initShowInfo, counted from 0,
     * not its row index in the sheet.
     */
    public interface MenuItemClickListener {
        void onItemClick(int itemPosition);

        void onCancelClick();
    }

    private final Context mContext;
    /**
     * Default label for the bottom row, shown unless setCancelButtonTitle replaces it.
     */
    private String mCancelTitle = "取消";
    private String mTitle;
    private String mSubTitle;
    private ArrayList<String> mItems = new ArrayList<String>();
    private MenuItemClickListener mListener;

    public ActionSheet(Context context) {
        mContext = context;
    }

    public void setCancelButtonTitle(String title) {
        mCancelTitle = title;
    }

    /**
     * A null list becomes an empty one, so showMenu then shows only the title rows and the cancel
     * row. The list itself is kept, not copied, so the caller's later edits show up on the next
     * showMenu.
     */
    public void initShowInfo(String title, String subTitle, ArrayList<String> items) {
        mTitle = title;
        mSubTitle = subTitle;
        mItems = items != null ? items : new ArrayList<String>();
    }

    public void setItemClickListener(MenuItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Converts dp to pixels for this screen and truncates the result, e.g. dp(12) at density 2.75
     * gives 33.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, mContext.getResources().getDisplayMetrics());
    }

    private TextView row(String text, int sizeSp, int color) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        tv.setTextColor(color);
        tv.setBackgroundColor(Color.WHITE);
        tv.setPadding(dp(16), dp(12), dp(16), dp(12));
        return tv;
    }

    /**
     * Needs the listener and texts set beforehand; a null listener still lets every row close the
     * sheet.
     */
    public void showMenu() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#e5e5e5"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 1 px margin, not dp, lets the grey root background show as a thin divider line under
        // each row.
        lp.bottomMargin = 1;
        // Empty or null titles get no row at all rather than a blank one.
        if (!TextUtils.isEmpty(mTitle)) {
            root.addView(row(mTitle, 16, Color.BLACK), lp);
        }
        if (!TextUtils.isEmpty(mSubTitle)) {
            root.addView(row(mSubTitle, 13, Color.GRAY), lp);
        }
        for (int i = 0; i < mItems.size(); i++) {
            // Copies the loop index into a final local so each click handler reports its own
            // position.
            final int position = i;
            TextView item = row(mItems.get(i), 17, Color.parseColor("#ff3366"));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the callback keeps the sheet from staying open if the
                    // listener throws or opens another dialog.
                    dialog.dismiss();
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            });
            root.addView(item, lp);
        }
        TextView cancel = row(mCancelTitle, 17, Color.DKGRAY);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onCancelClick();
                }
            }
        });
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An 8 dp gap, in grey, separates the cancel row from the item rows.
        cancelLp.topMargin = dp(8);
        root.addView(cancel, cancelLp);
        dialog.setContentView(root);
        // Tapping outside the sheet or pressing back closes it without any listener call, unlike
        // the cancel row.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // A transparent window background with full-width layout and bottom gravity makes the
            // rows span the screen's bottom edge instead of floating in a framed dialog.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
