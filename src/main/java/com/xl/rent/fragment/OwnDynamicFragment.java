/*
 * Builds the personal "me" page: a header with avatar, nickname and a profile-completeness bar,
 * and a list of rows described by the JsonLogic tag data. initView inflates the layout and builds
 * the rows through setTagData and addView, initData fills the header according to login state, and
 * onResume refreshes it. A tapped row goes to checkTag, which opens a web page, the room list, the
 * about page or a logout confirmation. An avatar change runs from the popup through the camera or
 * gallery, then ClipActivity, an upload and an icon update, whose result arrives in onEvent.
 * tagIndex and logoutBean keep the row list in step with later login and logout events.
 */
package com.xl.rent.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennolin.renter.proto.PersonalUser;
import com.fennolin.renter.proto.TipsGroup;
import com.fennolin.renter.proto.UpdateIcomReq;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.RunProfile;
import com.xl.rent.act.AboutAct;
import com.xl.rent.act.BaseAct;
import com.xl.rent.act.ClipActivity;
import com.xl.rent.act.LoginAct;
import com.xl.rent.act.own.info.MyselfInfoAct;
import com.xl.rent.act.person_room.MyRoomListAct;
import com.xl.rent.act.test.TestActivity;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.business.JsonLogic;
import com.xl.rent.business.TradeTipsLogic;
import com.xl.rent.business.UserLogic;
import com.xl.rent.entity.UserInfoList;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.ThreadManager;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.transfile.PictureUploadCallback;
import com.xl.rent.transfile.PicturesUploadTask;
import com.xl.rent.util.DialogUtil;
import com.xl.rent.util.ImgUtil;
import com.xl.rent.web.WebEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人动态	
 */
public class OwnDynamicFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult: 0 is the gallery pick, 1 is the camera shot and 2
     * is the cropped result from ClipActivity; 3 has no action in onActivityResult, and the
     * profile page uses the literal 4.
     */
    public static final int PHOTOZOOM = 0; // 相册/拍照
    public static final int PHOTOTAKE = 1; // 相册/拍照
    public static final int IMAGE_COMPLETE = 2; // 结果
    public static final int CROPREQCODE = 3;
    public View ownView;    //根布局
    public SimpleDraweeView mAvatar;
    public TextView mNickname;
    public LinearLayout linearLayout;
    public RelativeLayout mRLAccount;
    /**
     * Insertion position for the next row in linearLayout, so also the count of rows added since
     * the last rebuild; onEvent decrements it to remove the most recently added row.
     */
    public int tagIndex = 0;
    /**
     * File name chosen when the camera opens; the PHOTOTAKE result and a failed icon update both
     * rebuild the path from it.
     */
    private String photoSaveName;//图片名
    private String path;//图片本地路径
    private LayoutInflater layoutInflater;
    private String mOldAvatarImg;
    private RelativeLayout mRLHead;
    private LinearLayout mLLProgress;
    private ImageView mIVProgress;
    /**********************选择头像****************************/
    private PopupWindow popWindow;
    private TextView photograph, albums;
    private LinearLayout cancel;
    private ImageView mImgUserInfo;

    /**
     * Eleven progress frames, indexed by the completeness percentage divided by ten, so 0–9% shows
     * the first frame and 100% the last.
     */
    int[] resIds = new int[]{
            R.mipmap.progress_bar_01,R.mipmap.progress_bar_02,
            R.mipmap.progress_bar_03,R.mipmap.progress_bar_04,
            R.mipmap.progress_bar_05,R.mipmap.progress_bar_06,
            R.mipmap.progress_bar_07,R.mipmap.progress_bar_08,
            R.mipmap.progress_bar_09,R.mipmap.progress_bar_10,
            R.mipmap.progress_bar_11
    };
    /**
     * Remembers the logout row's data so onEvent can add the row back when the user logs in again.
     */
    UserInfoList.UserInfoBean logoutBean;

    @Override
    protected View initView() {
        // Rows come from whatever JsonLogic returns now; after the request on the next line, a
        // local.NotifyOwnPagrTag event with ret true rebuilds them through setTagData.
        ownView = View.inflate(mActivity, R.layout.fragment_me_dynamic, null);
        setTagData(ownView);
        JsonLogic.getNetOwnPagrTagJson();
        layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAvatar = (SimpleDraweeView) ownView.findViewById(R.id.iv_me_avatar);
        mLLProgress = (LinearLayout) ownView.findViewById(R.id.ll_progress);
        mIVProgress = (ImageView) ownView.findViewById(R.id.iv_progress_bar);
        mNickname = (TextView) ownView.findViewById(R.id.me_tv_nickname);
        mRLHead = (RelativeLayout)ownView.findViewById(R.id.layout_head);
        mImgUserInfo = (ImageView) ownView.findViewById(R.id.me_iv_user_info);
        mRLHead.setOnClickListener(this);
        mAvatar.setOnClickListener(this);
        mImgUserInfo.setOnClickListener(this);
        // The two literals are equal, so the comparison is always true and the test row is always
        // hidden.
        ownView.findViewById(R.id.rl_test).setVisibility("release".equals("release") ? View.GONE : View.VISIBLE);
        ownView.findViewById(R.id.rl_test).setOnClickListener(this);
        return ownView;
    }

    /**给个人动态动态添加标签*/
    public void setTagData(View owView){
        // Resetting the index together with removeAllViews lets a rebuild insert from position 0
        // again instead of past the end of the emptied layout.
        tagIndex = 0;
        UserInfoList tag = JsonLogic.getUserInfoBean(mActivity);
        if (tag!=null){
            List<UserInfoList.UserTagGroup> tagGroups = tag.userTagGroup;
            linearLayout = (LinearLayout) owView.findViewById(R.id.ll_tag);
            linearLayout.removeAllViews();
            for (int i = 0;i<tagGroups.size();i++){
                List<UserInfoList.UserInfoBean> userInfo = tagGroups.get(i).userList;
                for (int j = 0; j < userInfo.size();j++) {
                        // The flag is true only for the last entry of each group, so addView can
                        // draw the group-ending divider under it.
                        addView(linearLayout,userInfo.get(j),(j==userInfo.size()-1));
                }
            }
        }
    }

    //添加
    public void addView(LinearLayout prent,final UserInfoList.UserInfoBean userInfoBean,boolean isGroupLast){
        // Each row is inflated on its own and inserted at tagIndex; nothing is added when the
        // action is "myInfoView".
        View tag = View.inflate(mActivity,R.layout.item_userinfo,null);
        SimpleDraweeView IVTag = (SimpleDraweeView)tag.findViewById(R.id.iv_tag);
        ImageView view = (ImageView)tag.findViewById(R.id.iv_arrow);
        TextView TVName = (TextView)tag.findViewById(R.id.tv_name);
        TextView TVLogout = (TextView)tag.findViewById(R.id.tv_logout);
        View divider = tag.findViewById(R.id.divider);//非最后一个单独显示的
        View divider_last = tag.findViewById(R.id.divider_);//单独的最后一个显示
        if (!"myInfoView".equals(userInfoBean.action)){
            if (userInfoBean==null || TextUtils.isEmpty(userInfoBean.icon_url)||"logout".equals(userInfoBean.action)) {
                ImgUtil.displayImg(IVTag,null, R.mipmap.own_icon_01);
            }else {
                IVTag.setImageURI(Uri.parse(userInfoBean.icon_url));
            }
            if (userInfoBean==null || TextUtils.isEmpty(userInfoBean.title)||"logout".equals(userInfoBean.action)){
                TVName.setText(userInfoBean.title);
            }else {
                TVName.setText(userInfoBean.title);
            }
               //退出登录按钮
            if (userInfoBean!=null && "logout".equals(userInfoBean.action)) {
                // The logout row's data is stored even when the row is not shown, so a later login
                // can still add it.
                logoutBean = userInfoBean;
                // When logged out the method returns before the divider, click handler and
                // insertion, so the logout row is left out entirely and tagIndex does not advance.
                if (!UserLogic.getInstance().isLogin()){
                    TVLogout.setVisibility(View.GONE);
                    return;
                }else {
                    TVLogout.setVisibility(View.VISIBLE);
                    TVLogout.setText(userInfoBean.title);
                }
            }else {
                TVLogout.setVisibility(View.GONE);
            }

            //分隔线显示
            if(isGroupLast){
                divider.setVisibility(View.GONE);
                divider_last.setVisibility(View.VISIBLE);
            }else {
                divider_last.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
            }

            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkTag(userInfoBean);
                }
            });
            // The bean is kept as the view tag so onEvent can use findViewWithTag to check whether
            // the logout row is already present.
            tag.setTag(userInfoBean);
            prent.addView(tag,tagIndex++);
        }
    }

    //根据后台给的url 打开对应页面
    public void checkTag(UserInfoList.UserInfoBean userInfoBean){
        // A non-empty url always wins over the action; the action branches run only when url is
        // empty.
        String url = userInfoBean.url;
        String action = userInfoBean.action;
        if (!TextUtils.isEmpty(url)){
            // When needLogin is "1", the page opens only if isLogin() returns true; otherwise
            // nothing is started here.
            if("1".equals(userInfoBean.needLogin)){
                if(isLogin()){
                    Intent intent = new Intent(mActivity,WebEntry.class);
                    url = url.startsWith("http://")?url:RunProfile.Home+url;
                    intent.putExtra("param_url",url);
                    startActivity(intent);
                }
            }else{
                Intent intent = new Intent(mActivity,WebEntry.class);
                url = url.startsWith("http://")?url:RunProfile.Home+url;
                intent.putExtra("param_url",url);
                startActivity(intent);
            }
        }else if("myRoomView".equals(action)){
            if (isLogin()&&TextUtils.isEmpty(url)){
                Intent intent = new Intent(getActivity(), MyRoomListAct.class);
                startActivity(intent);
            }
        }else if("aboutView".equals(action)){
            Intent intent = new Intent(mActivity, AboutAct.class);
            startActivity(intent);
        }else if("logout".equals(action)){
                // Logout happens only after the user confirms the dialog; cancel does nothing.
                DialogUtil.showMsgInfoDialog(mActivity, new DialogUtil.DismissClickListener() {
                    @Override
                    public void okClick() {
                        App.showToast("退出登录");
                        // After logging out, initData switches the header to the logged-out state,
                        // and the dispatched event asks listeners of local.freshRecentList to
                        // refresh.
                        UserLogic.getInstance().logoutAndStart("ui");
                        initData();
                        UiObserverManager.getInstance().dispatchEvent("local.freshRecentList",true,null,null);
                    }

                    @Override
                    public void cancelClick() {

                    }
                }, getString(R.string.exit_login_tip), getString(R.string.pickerview_submit), getString(R.string.pickerview_cancel));

        }
    }

    @Override
    protected void initData() {
        // The header is treated as logged in only when both a cached user exists and UserLogic
        // reports a login.
        PersonalUser personalUser = AccountInfoLogic.getInstance().getUser();
        if (personalUser == null || !UserLogic.getInstance().isLogin()){
            // INVISIBLE rather than GONE keeps the progress bar's space, so the header layout does
            // not shift between states.
            mLLProgress.setVisibility(View.INVISIBLE);
            mImgUserInfo.setVisibility(View.GONE);
            ImgUtil.displayImg(mAvatar,null, R.mipmap.head_defult);
            // Disabling the avatar keeps the photo picker from opening while logged out.
            mAvatar.setEnabled(false);
            mNickname.setText("请登录");
            mNickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(),LoginAct.class);
                    // The "return_back" extra is passed to LoginAct with the value true.
                    intent.putExtra("return_back",true);
                    startActivity(intent);
                }
            });
        }else {
            mImgUserInfo.setVisibility(View.VISIBLE);
            mLLProgress.setVisibility(View.VISIBLE);
            QLog.d(OwnDynamicFragment.this,"完善度 :"+personalUser.perfectionDegree);
            // Takes the part before "%", for example "85%" gives "85", and divides by ten: 85 / 10
            // = 8, which selects resIds[8]. Only values from 0 to 109 map to an entry in the
            // 11-frame table.
            mIVProgress.setImageResource(resIds[Integer.parseInt(personalUser.perfectionDegree.split("%")[0])/10]);
            mNickname.setText(personalUser.nickName);
            mAvatar.setEnabled(true);
            ImgUtil.displayImg(mAvatar,personalUser.icon,R.mipmap.head_defult);
        }
    }

    @Override
    public void onResume() {
        QLog.d(this, "onResume()");
        // A positive uid is the condition for refreshing the trade tips status and the header on
        // each resume.
        if (UserLogic.getInstance().getUid() > 0) {
            TradeTipsLogic.getInstance().getAllNewTradeTipsStatus();
            initData();
        }
        // Registered on resume and unregistered in onPause, so avatar update results are handled
        // only while the fragment is in the foreground.
        UiObserverManager.getInstance().registerEvent("account.updateIcom", this);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.layout_head:
                if (UserLogic.getInstance().isLogin()){
                    intent = new Intent(getActivity(),MyselfInfoAct.class);
                    // Request code 4 is handled in onActivityResult, where a successful return
                    // re-runs initData to show the edited profile.
                    startActivityForResult(intent,4);
                    mActivity.overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
                }else {
                    intent = new Intent(mActivity, LoginAct.class);
                    intent.putExtra("return_back", true);
                    startActivity(intent);
                }
                break;
            case R.id.me_iv_user_info://个人资料
                intent = new Intent(getActivity(),MyselfInfoAct.class);
                startActivityForResult(intent,4);
                mActivity.overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
                break;
            case R.id.iv_me_avatar:           //点击头像区
                if (isLogin()) {
                    // The popup is created once, on the first tap, and reused; initPop wires its
                    // three buttons to that single view.
                    if (popWindow == null) {
                        View view = layoutInflater.inflate(R.layout.pop_select_photo, null);
                        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT, true);
                        initPop(view);
                    }
                    popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
                    popWindow.setFocusable(true);
                    popWindow.setOutsideTouchable(true);
                    // A non-null background drawable is what lets the PopupWindow close when
                    // touched outside.
                    popWindow.setBackgroundDrawable(new BitmapDrawable());
                    popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    popWindow.showAtLocation(mAvatar, Gravity.CENTER,0,0);
                }
                break;
            case R.id.rl_test:
                intent = new Intent(getActivity(),TestActivity.class);
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
                break;
        }

    }

    /**
     * 初始化选择头像弹窗
     */
    public void initPop(View view) {
        photograph = (TextView) view.findViewById(R.id.photograph);
        albums = (TextView) view.findViewById(R.id.albums);
        cancel = (LinearLayout) view.findViewById(R.id.cancel);

        // 拍照
        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
                // The name is the current time in milliseconds plus ".png", so each shot gets a
                // new file.
                photoSaveName = String.valueOf(System.currentTimeMillis()) + ".png";
                Intent openCameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                Uri imageUri = Uri.fromFile(new File(ClipActivity.photoSavePath,
                        photoSaveName));
                // 指定照片保存路径
                openCameraIntent.putExtra("orientation", 0);
                // The camera writes the full-size image to this file, and the PHOTOTAKE branch
                // later reads it from the same directory and name.
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(openCameraIntent, PHOTOTAKE);
            }
        });
        // 从相册中选取照片
        albums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PHOTOZOOM);
            }
        });
        // 取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentActivity mActivity = this.mActivity;
        Intent intent2;
        // Results other than RESULT_OK, such as a cancelled camera or picker, are ignored in every
        // branch, including the super call.
        if (resultCode == mActivity.RESULT_OK) {
            switch (requestCode) {
                case PHOTOZOOM:
                    if (data == null)
                        return;
                    // 读取相册缩放图片
                    Uri uri = data.getData();
                    // Asks the media provider for the DATA column, which holds the file-system
                    // path of the picked image; ClipActivity is then given that path.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = this.mActivity
                            .managedQuery(uri, proj, null, null, null);
                    if (cursor == null)
                        return;
                    // Any failure while reading the cursor is logged and ends the flow without
                    // opening the cropper.
                    try {
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        path = cursor.getString(column_index);
                        intent2 = new Intent(this.mActivity, ClipActivity.class);                     // 切割
                        intent2.putExtra("path", path);
                        startActivityForResult(intent2, IMAGE_COMPLETE);                          //跳转到切割
                    } catch (Exception e) {
                        QLog.d(this, e.getStackTrace().toString());
                    }
                    break;

                // 如果是调用相机拍照时
                case PHOTOTAKE:
                    // Rebuilds the path from the save directory and the name chosen when the
                    // camera opened; if no file exists there, the flow stops.
                    path = ClipActivity.photoSavePath + photoSaveName;
                    File file = new File(path);
                    if (TextUtils.isEmpty(path)|| !file.exists()) {
                        return;
                    }
                    Uri upUri = Uri.fromFile(file);
                    intent2 = new Intent(this.mActivity, ClipActivity.class);
                    intent2.putExtra("path", path);
                    startActivityForResult(intent2, IMAGE_COMPLETE);                          //跳转到切割
                    break;
                case IMAGE_COMPLETE:
                    // 读取照片头像
                    final String temppath = data.getStringExtra("path");
                    if (!TextUtils.isEmpty(temppath)) {
                        // 上传头像
                        ((BaseAct) getActivity()).showProgress(R.string.img_uploading);
                        ArrayList<String> imgList = new ArrayList<>();
                        imgList.add(temppath);
                          new PicturesUploadTask(imgList, new PictureUploadCallback() {
                              @Override
                              public void onUploadSuccess(HashMap<String, String> succCases) {
                                  if (succCases != null && succCases.size() > 0) {
                                      // Only one image is uploaded, so the map's first value is
                                      // that image's id, and it becomes the new icon in
                                      // UpdateIcomReq.
                                      ArrayList<String> imageIds = new ArrayList<String>(succCases.values());
                                      AccountInfoLogic.getInstance().updateIcon(new UpdateIcomReq(imageIds.get(0)));
                                  } else {
                                      closeUploadDialog();
                                  }

                              }

                              @Override
                              public void onUploadFail(HashMap<String, String> succCases, ArrayList<String> failCases) {
                                  // The toast and the dialog dismissal are posted to the UI thread
                                  // with zero delay.
                                  ThreadManager.getInstance().runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          App.showToast(R.string.img_upload_error);
                                          closeUploadDialog();
                                      }
                                  },0);
                                  DeleteLocalAvatar(ClipActivity.photoSavePath + mOldAvatarImg);

                              }
                          }).start();

                    } else {
                        return;
                    }
                    break;
                case CROPREQCODE:
                    break;
                case 4:
                    FragmentActivity activity = getActivity();
                    if(resultCode == activity.RESULT_OK){
                        initData();
                    }
                    break;
            }

            // Reached only for RESULT_OK results, and only when no branch has returned early.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Any exception while dismissing, for example when the fragment no longer has a BaseAct host,
     * is printed and swallowed so callbacks cannot crash.
     */
    private void closeUploadDialog() {
        try {
            ((BaseAct)getActivity()).dismissProgress();
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
        // Result of the icon update started after a successful upload; the progress dialog is
        // closed whether it succeeded or failed.
        if (event.equals("account.updateIcom")) {
            closeUploadDialog();;
            if (!ret) {
                BaseAct currentAct = (BaseAct) getActivity();
                currentAct.showToast(errInfo);
                // On failure the camera photo named at capture time is deleted from the save
                // directory.
                DeleteLocalAvatar(ClipActivity.photoSavePath + photoSaveName);
            } else {
                App.showToast(R.string.img_upload_success);
                //更新用户基本信息
                ImgUtil.displayImg(mAvatar,AccountInfoLogic.getInstance().getUser().icon, R.mipmap.head_defult);
                // 删除原先的图片
                if (mOldAvatarImg != null) {
                    DeleteLocalAvatar(ClipActivity.photoSavePath + mOldAvatarImg);
                }
            }
        }else if (event.equals("has_new_tradetips")) {
            if(ret){
                TipsGroup tipsGroup = (TipsGroup)data[0];
                int counts = (Integer)data[1];
            }
        }else if(event.equals("msg.pull")){
            if(ret){
                try {
                    if(data != null){
                        // data[0] holds a list of tip group values; a value matching neither the
                        // my-room nor the private-room group is treated as a renter-ask tip. A
                        // cast failure is caught and logged.
                        List<Integer> tipsGroups = (List<Integer>)data[0];
                        for(Integer type : tipsGroups){
                            if (type.equals(TipsGroup.TIPS_GROUP_MY_ROOM.getValue())){
                                TradeTipsLogic.getInstance().hasNewTips(TipsGroup.TIPS_GROUP_MY_ROOM);
                            }else if (type.equals(TipsGroup.TIPS_GROUP_PRIVET_ROOM.getValue())){
                                TradeTipsLogic.getInstance().hasNewTips(TipsGroup.TIPS_GROUP_PRIVET_ROOM);
                            }else {
                                TradeTipsLogic.getInstance().hasNewTips(TipsGroup.TIPS_GROUP_RENTER_ASK);
                            }
                        }
                    }
                }
                catch(Exception e){
                    QLog.d(this, e.getStackTrace().toString());
                }
            }
        }else if(event.equals("local.NotifyAccountDataChanged")){
            if(ret){
                initData();
            }
        }else if (event.equals("local.NotifyAccountOnlineChanged")){
            // The header is refreshed first; then the row list is adjusted to the new online
            // state.
            initData();
            if (ret){
                // On login, the remembered logout row is added back at the end of the list, unless
                // a view tagged with it is already present.
                if (logoutBean != null && linearLayout.findViewWithTag(logoutBean) == null) {
                    addView(linearLayout,logoutBean,true);
                }
            }else {
                // On logout, the row at tagIndex − 1, the most recently inserted row, is removed
                // and the index moves back by one.
                linearLayout.removeViewAt(--tagIndex);
            }
        }else if (event.equals("local.NotifyOwnPagrTag")){
            if (ret){
                setTagData(ownView);
            }
        }

    }


    @Override
    public String[] monitorEvents() {
        // Event names reported by this override; each has a branch in onEvent except
        // "local.logout".
        return new String[] {"account.updateIcom", "has_new_tradetips",
                "msg.pull", "local.logout","local.NotifyAccountOnlineChanged","local.NotifyOwnPagrTag" };
    }

    /**
     * Deletes the file only if it exists; the result of delete is not checked.
     */
    public void DeleteLocalAvatar(String imgPath) {
        File localCacheFile = new File(imgPath);
        if (localCacheFile != null && localCacheFile.exists()) {
            localCacheFile.delete();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        UiObserverManager.getInstance().unregisterEvent("account.updateIcom", this);
    }
}
