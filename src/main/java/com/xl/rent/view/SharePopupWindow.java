/*
 * Shows a full-screen popup with a grid of four share targets and posts the share through the
 * given UMSocialService when one is tapped. The first showSelect call builds the popup and grid,
 * and later calls reuse them. Each call updates the Activity and controller that later shares use.
 * A tap on a grid item maps its position to a SHARE_MEDIA value, starts the share and closes the
 * popup; the share result then appears as a toast.
 */
package com.xl.rent.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.log.QLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分享popView
 */

public class SharePopupWindow{
    /**
     * Created by the first showSelect call and kept for later calls.
     */
    private PopupWindow popWindow;
    /**
     * Activity used to post the share and to show failure toasts; replaced on every showSelect
     * call.
     */
    private Activity mContext ;
    GridView gridview;
    UMSocialService mController = null;

    public void showSelect(Activity context, UMSocialService controller){
        mContext=context;
        mController = controller ;
        if(popWindow==null){
            LayoutInflater myInflater = context.getLayoutInflater();
            View view = myInflater.inflate(R.layout.share_popup_window, null);
            // Matches the parent in both directions, and the last argument makes it focusable, so
            // the popup covers the screen and takes input.
            popWindow= new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
            gridview = (GridView) view.findViewById(R.id.GridView);
            initData(context);
            // A click that reaches the root layout itself closes the popup without sharing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                       popWindow.dismiss();
                }
            });
        }

        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Centred over the activity's decor view with zero offsets.
        popWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }

    public  void initData(Activity context) {
        // The order in which rows are added sets grid positions 0 to 3, and the click handler
        // below depends on that order.
        ArrayList<HashMap<String, Object>> meumList = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("icon", R.mipmap.share_weixin);
        map.put("name", "微信");
        meumList.add(map);

        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("icon", R.mipmap.share_wxcircle);
        map1.put("name", "朋友圈");
        meumList.add(map1);

        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("icon", R.mipmap.share_qq);
        map2.put("name", "QQ");
        meumList.add(map2);

        HashMap<String, Object> map3 = new HashMap<String, Object>();
        map3.put("icon", R.mipmap.share_qzone);
        map3.put("name", "QQ空间");
        meumList.add(map3);

        // Binds each map's icon and name keys, in that order, to the image and text views of the
        // item layout.
        SimpleAdapter saItem = new SimpleAdapter(context,
                meumList,//数据来源
                R.layout.share_popup_window_item,

                //动态数组与ImageItem对应的子项
                new String[] { "icon", "name" },

                //ImageItem的XML文件里面的一个ImageView和一个TextView的ID
                new int[] { R.id.iv_icon, R.id.tv_name });
        //添加并且显示

        gridview .setAdapter(saItem);
        //添加消息处理
        gridview .setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                QLog.d(this,"arg0:"+arg0.toString()+"  arg2:"+arg2+"  arg3:"+arg3);

                // SimpleAdapter returns the position as the item id, so arg3 equals arg2; e.g.
                // tapping the third cell gives 2 and shares to SHARE_MEDIA.QQ.
                if(arg3==0){
                    shareToPlatform(SHARE_MEDIA.WEIXIN);
                }else if(arg3==1){
                    shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                }else if(arg3==2){
                    shareToPlatform(SHARE_MEDIA.QQ);
                }else if(arg3==3){
                    shareToPlatform(SHARE_MEDIA.QZONE);
                }
                // The popup closes right after the share starts; the result comes later through
                // the listener.
                popWindow.dismiss();
            }
        });
    }

    public  void   shareToPlatform(SHARE_MEDIA share){

        // The result arrives in onComplete; onStart does nothing.
        mController.postShare(mContext, share,
                new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                                           SocializeEntity entity) {
                        // Only code 200 counts as success. Any other code shows a toast containing
                        // that code, and -101 adds a not-authorized note; e.g. -101 gives a
                        // failure message containing [-101].
                        if (eCode == 200) {
                            App.showToast("分享成功");
                        } else {
                            String eMsg = "";
                            if (eCode == -101) {
                                eMsg = "没有授权";
                            }
                            Toast.makeText(mContext, "分享失败[" + eCode + "] " +
                                    eMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
