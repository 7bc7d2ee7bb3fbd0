/*
 * Shows a "more operations" popup next to a button, built lazily from layout_more_operation on the
 * first showMore call and then cached in fields together with its measured size. Later calls
 * toggle the same window: they dismiss it if it is showing and show it again otherwise. The two
 * icons get click handlers with empty bodies. showAnimation is separate from the popup and plays a
 * grow-in scale effect on any view.
 */
package com.xl.rent.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.xl.rent.R;

/**
 * 更多操作
 */

public class PopWindow {


    private CheckItemListener listener;
    public boolean isShowCollect = true;//默认展示收藏
    public boolean isShowPraise = true;//默认展示点赞



    //更多折叠标签
    private PopupWindow mMorePopupWindow;
    private int mShowMorePopupWindowWidth;
    private int mShowMorePopupWindowHeight;



    //更多操作
    public void showMore(final View moreBtnView, Context context) {

        // The window is built once, so a different context passed on later calls is not used for
        // inflation.
        if (mMorePopupWindow == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = mLayoutInflater.inflate(R.layout.layout_more_operation, null, false);
            mMorePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background is what lets outside touches dismiss a PopupWindow on older
            // Android versions.
            mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());

            mMorePopupWindow.setOutsideTouchable(true);//触摸外部即取消
            mMorePopupWindow.setTouchable(true);
            // Measuring with no constraints yields the content's natural size, which is needed
            // because a WRAP_CONTENT popup has no size until it is shown.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            //量取PopWindows的展示宽高
            mShowMorePopupWindowWidth = contentView.getMeasuredWidth();
            mShowMorePopupWindowHeight = contentView.getMeasuredHeight();
            //找到View
            View parent = mMorePopupWindow.getContentView();
            final RelativeLayout mLLIcon01 = parent.findViewById(R.id.rl_icon_01);
            final RelativeLayout mLLIcon02 = parent.findViewById(R.id.rl_icon_02);

            //收藏
            mLLIcon01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            //点赞
            mLLIcon02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        //popwindow交互
        if (mMorePopupWindow.isShowing()) {
            mMorePopupWindow.dismiss();
        } else {
            int heightMoreBtnView = moreBtnView.getHeight();//=more button高度
            // x = -width places the popup entirely left of the button, and y = -(popupHeight +
            // buttonHeight) / 2 centres it vertically on the button. Example: popup 80 high and
            // button 40 high give y = -60, so the popup's centre (-60 + 40 = -20) lines up with
            // the button's centre.
            mMorePopupWindow.showAsDropDown(moreBtnView, (-mShowMorePopupWindowWidth), -(mShowMorePopupWindowHeight + heightMoreBtnView) / 2);
        }


    }

    public void setCheckItemListener(CheckItemListener listener){
            this.listener=listener;
    }

    /**
     * 选择
     */
    public interface CheckItemListener{

        void checkCollect(LinearLayout mLLIcon01);//收藏
        void checkPraise(LinearLayout mLLIcon02);//点赞

    }

    //展示动画，从0缩放到1.2，重复3次
    public  void showAnimation(View view){
        // Pivots at the view's centre; one run plus three repeats means four plays of 500 ms, and
        // with fill-after off the view returns to normal size at the end.
        ScaleAnimation collectAnimotion = new ScaleAnimation(0, 1.2f, 0, 1.2f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        collectAnimotion.setDuration(500);
        collectAnimotion.setRepeatCount(3);
        collectAnimotion.setFillAfter(false);
        view.setAnimation(collectAnimotion);
    }
}
