/*
 * Runs the personal-center screen. initView inflates the layout, binds every row to one onClick
 * switch, and initData redraws the header for either the logged-in or the logged-out state from
 * the cached account user. Changing the avatar is a chain of activity results that share the path
 * and photoSaveName fields. The popup starts the camera or the gallery, the chosen file goes to
 * ClipActivity for cropping, and the cropped file is uploaded. The returned image id is then sent
 * as an icon update, and its outcome arrives in onEvent. onEvent also turns trade-tip events into
 * the new-tip dots beside three rows.
 */
package com.xl.rent.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.xl.rent.BuildConfig;
import com.xl.rent.R;
import com.xl.rent.RunProfile;
import com.xl.rent.act.AboutAct;
import com.xl.rent.act.BaseAct;
import com.xl.rent.act.ClipActivity;
import com.xl.rent.act.LoginAct;
import com.xl.rent.act.MyCollectListAct;
import com.xl.rent.act.QueryMyApplyAct;
import com.xl.rent.act.own.account.OwnAccountAct;
import com.xl.rent.act.own.info.MyselfInfoAct;
import com.xl.rent.act.own.issue.MyIssueRoomAct;
import com.xl.rent.act.own.req_rent.ReqRentListAct;
import com.xl.rent.act.person_room.MyRoomListAct;
import com.xl.rent.act.test.TestActivity;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.business.TradeTipsLogic;
import com.xl.rent.business.UserLogic;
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

public class OwnFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the profile
     * screen uses 0x4, which must stay distinct from these four values.
     */
    public static final int PHOTOZOOM = 0; // 相册
    public static final int PHOTOTAKE = 1; // 拍照
    public static final int IMAGE_COMPLETE = 2; // 结果
    public static final int CROPREQCODE = 3;

    public LinearLayout mTVLogout;
    public SimpleDraweeView mAvatar;
    public TextView mNickname;
    public RelativeLayout mRLOrderApartment;
    public RelativeLayout mRLMyOrder;
    public RelativeLayout mRLRenting;
    public RelativeLayout mRLIssueHouse;
    public RelativeLayout mRLAccount;
    public RelativeLayout mRLCoupon;
    public RelativeLayout mRLPay;
    public RelativeLayout mRLSetting;
    private RelativeLayout mRLHead;
    public RelativeLayout mRLBill;
    public RelativeLayout mRLCollect; //我的收藏
    public RelativeLayout mRLPersonRoom;//个人房源

    private ImageView mImgUserInfo;
    private ImageView mIvRentingNewTips;
    private ImageView mIvMyOrderNewTips;
    private ImageView mIvIssueNewTips;

    //---------------------拍摄头像的变量
    private LayoutInflater layoutInflater; //Inflater对象
    /**
     * Created on the first avatar tap and reused afterwards, so initPop attaches its button
     * listeners only once.
     */
    private PopupWindow popWindow; //弹出窗口
    private LinearLayout cancel; //取消按钮
    private TextView photograph; //拍照按钮
    private TextView albums; //相簿按钮

    /**
     * Full path of the source image, filled by either the gallery query or the camera branch and
     * then handed to ClipActivity as the "path" extra.
     */
    private String path;// 图片全路径
    /**
     * Set when the camera is launched and read back when its result arrives, and again when an
     * icon update fails, so it must keep its value across that round trip.
     */
    private String photoSaveName; // 图片名
    /**
     * When non-null, names a file under ClipActivity.photoSavePath that is deleted after the new
     * icon is accepted or the upload fails.
     */
    private String mOldAvatarImg;

    private LinearLayout mLLTestBtn;

    private ImageView mIVProgress;
    private LinearLayout mLLProgress;

    private long lastClickVerTime = 0;
    private int clickCount = 0;

    private View mDividerLineAccount;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_me, null);
        // Kept for inflating the photo-choice popup later in onClick.
        layoutInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAvatar = (SimpleDraweeView) view.findViewById(R.id.iv_me_avatar);
        mTVLogout = (LinearLayout) view.findViewById(R.id.tv_logout);
        mLLProgress = (LinearLayout) view.findViewById(R.id.ll_progress);
        mIVProgress = (ImageView) view.findViewById(R.id.iv_progress_bar);
        mNickname = (TextView) view.findViewById(R.id.me_tv_nickname);
        mRLOrderApartment = (RelativeLayout) view.findViewById(R.id.rl_order_apartment);
        mRLMyOrder = (RelativeLayout) view.findViewById(R.id.rl_myorder);
        mRLRenting = (RelativeLayout) view.findViewById(R.id.rl_renting);
        mRLIssueHouse = (RelativeLayout) view.findViewById(R.id.rl_issue_house);
        mRLAccount = (RelativeLayout) view.findViewById(R.id.rl_account);
        mRLCoupon = (RelativeLayout) view.findViewById(R.id.rl_coupon);
        mRLSetting = (RelativeLayout) view.findViewById(R.id.rl_setting);
        mRLHead = (RelativeLayout) view.findViewById(R.id.layout_head);
        mRLCollect = (RelativeLayout) view.findViewById(R.id.rl_collect);
        mRLPersonRoom = (RelativeLayout) view.findViewById(R.id.rl_person_house);
        mRLPay = (RelativeLayout) view.findViewById(R.id.rl_pay);
        mRLBill = (RelativeLayout) view.findViewById(R.id.rl_bill);
        mIvMyOrderNewTips = (ImageView) view.findViewById(R.id.iv_myoder_newtips);
        mIvRentingNewTips = (ImageView) view.findViewById(R.id.iv_rent_newtips);
        mIvIssueNewTips = (ImageView) view.findViewById(R.id.iv_issue_newtips);
        mImgUserInfo = (ImageView) view.findViewById(R.id.me_iv_user_info);
        mDividerLineAccount = (View) view.findViewById(R.id.divider_line_account);
        // Each view registered here routes its taps into the onClick switch below; a view left out
        // here never reaches its case.
        mRLHead.setOnClickListener(this);
        mRLCollect.setOnClickListener(this);
        mTVLogout.setOnClickListener(this);
        mAvatar.setOnClickListener(this);
        mRLOrderApartment.setOnClickListener(this);
        mRLMyOrder.setOnClickListener(this);
        mRLRenting.setOnClickListener(this);

        mRLIssueHouse.setOnClickListener(this);

        mRLAccount.setOnClickListener(this);

        mRLCoupon.setOnClickListener(this);
        mRLSetting.setOnClickListener(this);

        mImgUserInfo.setOnClickListener(this);

        mRLPersonRoom.setOnClickListener(this);

        mRLBill.setOnClickListener(this);

        mRLPay.setOnClickListener(this);
        // 测试按钮
        view.findViewById(R.id.rl_test).setVisibility(!"release".equals(BuildConfig.BUILD_TYPE) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.rl_test).setOnClickListener(this);

        return view;
    }

    @Override
    protected void initData() {
        // The logged-in branch runs only when there is both a cached user and a positive login
        // check; otherwise the screen falls back to the logged-out state.
        PersonalUser user = AccountInfoLogic.getInstance().getUser();
        if (user != null && UserLogic.getInstance().isLogin()) {
            mTVLogout.setVisibility(View.VISIBLE);
            mImgUserInfo.setVisibility(View.VISIBLE);
            mLLProgress.setVisibility(View.VISIBLE);
            QLog.d(this, "完善度 :" + user.perfectionDegree);
            // perfectionDegree is expected to look like "70%": the text before '%' is parsed and
            // divided by 10 to index resIds. "70%" gives 70 / 10 = 7, which is progress_bar_08;
            // "100%" gives index 10, the last frame. Values must stay within 0 to 100.
            mIVProgress.setImageResource(resIds[Integer.parseInt(user.perfectionDegree.split("%")[0]) / 10]);
            mNickname.setText(user.nickName);
            mAvatar.setEnabled(true);
            // Removes the login listener that the logged-out branch puts on the nickname, so
            // tapping the name does nothing once logged in.
            mNickname.setOnClickListener(null);
            mNickname.setClickable(false);
            // Loads the user's icon into the avatar, with the default head image as fallback.
            ImgUtil.displayImg(mAvatar, user.icon, R.mipmap.head_defult);
        } else {
            mLLProgress.setVisibility(View.INVISIBLE);
            mTVLogout.setVisibility(View.GONE);
            mImgUserInfo.setVisibility(View.GONE);
            // A null source makes the avatar show the default head image.
            ImgUtil.displayImg(mAvatar, null, R.mipmap.head_defult);
            // Disabling the avatar stops the photo picker from opening for logged-out users.
            // The logged-in branch of initData enables it again and clears the nickname listener.
            mAvatar.setEnabled(false);
            mNickname.setText("请登录");
            // Tapping "请登录" opens LoginAct with the same "return_back" extra used by the header
            // row.
            mNickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LoginAct.class);
                    intent.putExtra("return_back", true);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onResume() {
        QLog.d(this, "onResume()");

        // The header is redrawn here only when there is a positive uid; the logged-out redraw
        // happens in the logout confirmation instead.
        if (UserLogic.getInstance().getUid() > 0) {
            TradeTipsLogic.getInstance().getAllNewTradeTipsStatus();
            initData();
        }
        // The account row and its divider are shown or hidden together, based on the App.IsOpenPay
        // flag in shared preferences; when the key is absent, both are hidden.
        if (App.getApp().getSp().getBoolean(App.IsOpenPay, false)) {
            mRLAccount.setVisibility(View.VISIBLE);
            mDividerLineAccount.setVisibility(View.VISIBLE);
        } else {
            mRLAccount.setVisibility(View.GONE);
            mDividerLineAccount.setVisibility(View.GONE);
        }

        // Paired with the unregister in onPause, so every resume re-registers the avatar-update
        // event.
        UiObserverManager.getInstance().registerEvent("account.updateIcom", this);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_collect: //我的收藏
                if (isLogin()) {
                    Intent intent = new Intent(mActivity, MyCollectListAct.class);
                    startActivity(intent);
                }
                break;
            case R.id.layout_head: {
                // Unlike the other rows, the header does not use the isLogin() gate. It checks
                // login itself and sends a logged-out user straight to LoginAct.
                if (UserLogic.getInstance().isLogin()) {
                    Intent intent = new Intent(getActivity(), MyselfInfoAct.class);
                    // Request code 0x4 lets onActivityResult call initData when the profile screen
                    // returns RESULT_OK, so edits show up in the header.
                    startActivityForResult(intent, 0x4);
                    mActivity.overridePendingTransition(R.anim.base_slide_right_in,
                            R.anim.base_slide_remain);
                } else {
                    Intent intent = new Intent(mActivity, LoginAct.class);
                    intent.putExtra("return_back", true);
                    startActivity(intent);
                }
            }
            break;
            case R.id.iv_me_avatar: {
                if (isLogin()) {
                    // The popup and its listeners are built once; later taps reuse the same
                    // window.
                    if (popWindow == null) {
                        View view = layoutInflater.inflate(R.layout.pop_select_photo, null);
                        popWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.MATCH_PARENT, true);
                        initPop(view); //初始化弹出窗口界面控制变量
                    }
                    // Animation, focus, outside-touch, background and soft-input settings are
                    // reapplied on every show, not only at construction.
                    popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
                    popWindow.setFocusable(true);
                    popWindow.setOutsideTouchable(true);
                    popWindow.setBackgroundDrawable(new BitmapDrawable());
                    popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    popWindow.showAtLocation(mAvatar, Gravity.CENTER, 0, 0);
                }
            }
            break;
            case R.id.me_iv_user_info: {
                // No login check here: this icon is visible only in the logged-in branch of
                // initData. It uses the same 0x4 request code as the header.
                Intent intent = new Intent(getActivity(), MyselfInfoAct.class);
                startActivityForResult(intent, 0x4);
                mActivity.overridePendingTransition(R.anim.base_slide_right_in,
                        R.anim.base_slide_remain);
            }
            break;
            case R.id.rl_order_apartment: {
                if (isLogin()) {
                    // The order, coupon, payment and bill rows all open WebEntry and differ only
                    // in the RunProfile URL passed under "param_url".
                    Intent intent = new Intent(mActivity, WebEntry.class);
                    intent.putExtra("param_url", RunProfile.ViewOrder_Url.getVal());
                    startActivity(intent);
                }
            }
            break;
            case R.id.rl_myorder: {
                if (isLogin()) {
                    Intent intent = new Intent(mActivity, QueryMyApplyAct.class);
                    startActivity(intent);
                }
            }
            break;
            case R.id.rl_renting: {
                if (isLogin()) {
                    Intent intent = new Intent(mActivity, ReqRentListAct.class);
                    startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.base_slide_right_in,
                            R.anim.base_slide_remain);
                }
            }
            break;
            case R.id.rl_issue_house: {
                if (isLogin()) {
                    Intent intent = new Intent(mActivity, MyIssueRoomAct.class);
                    startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.base_slide_right_in,
                            R.anim.base_slide_remain);
                }
            }
            break;
            case R.id.rl_person_house: {
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(), MyRoomListAct.class);
                    startActivity(intent);
                }
            }
            break;
            case R.id.rl_account: {
                if (isLogin()) {
                    Intent intent = new Intent(mActivity, OwnAccountAct.class);
                    startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.base_slide_right_in,
                            R.anim.base_slide_remain);
                }
            }
            break;
            case R.id.rl_coupon: {
                if (isLogin()) {
                    Intent intent = new Intent(mActivity, WebEntry.class);
                    intent.putExtra("param_url", RunProfile.Coupon_Url.getVal());
                    startActivity(intent);
                }
            }
            break;
            case R.id.rl_pay: {
                if (isLogin()) {
                    Intent intent = new Intent(mActivity, WebEntry.class);
                    intent.putExtra("param_url", RunProfile.Need_Pay.getVal());
                    startActivity(intent);
                }
            }
            break;
            case R.id.rl_bill: {
                if (isLogin()) {
                Intent intent = new Intent(mActivity, WebEntry.class);
                intent.putExtra("param_url", RunProfile.Bill_Url.getVal());
                startActivity(intent);
                }
            }
            break;
            case R.id.rl_setting: {

                // The settings row opens AboutAct without any login check.
                Intent intent = new Intent(mActivity, AboutAct.class);
                startActivity(intent);
            }
            break;
            case R.id.tv_logout: {
                // Logout happens only in okClick; cancelling the dialog leaves the session
                // untouched.
                DialogUtil.showMsgInfoDialog(mActivity, new DialogUtil.DismissClickListener() {
                            @Override
                            public void okClick() {
                                App.showToast("退出登录");
                                UserLogic.getInstance().logoutAndStart("ui");
                                // After logout, initData takes the logged-out branch, and the
                                // dispatched event asks the recent list to refresh.
                                initData();
                                UiObserverManager.getInstance().dispatchEvent("local.freshRecentList", true, null, null);
                            }

                            @Override
                            public void cancelClick() {

                            }
                        }, getString(R.string.exit_login_tip),
                        getString(R.string.pickerview_submit), getString(R.string.pickerview_cancel));
                break;
            }

            case R.id.rl_test: {
                Intent intent = new Intent(getActivity(), TestActivity.class);
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.base_slide_right_in,
                        R.anim.base_slide_remain);
            }
            break;
        }
    }


    /**
     * 初始化弹出窗口界面控制变量
     */
    public void initPop(View view) {
        photograph = (TextView) view.findViewById(R.id.photograph); //拍照按钮
        albums = (TextView) view.findViewById(R.id.albums); //相簿按钮
        cancel = (LinearLayout) view.findViewById(R.id.cancel); //取消按钮

        //拍照按钮监听
        photograph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // The file name is the current time in milliseconds plus ".png". It is stored in
                // the field so the PHOTOTAKE result can rebuild the same path.
                photoSaveName = String.valueOf(System.currentTimeMillis()) + ".png";
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定调用相机拍照后照片的储存路径
                Uri imageUri = Uri.fromFile(new File(ClipActivity.photoSavePath, photoSaveName));
                openCameraIntent.putExtra("orientation", 0);
                // With EXTRA_OUTPUT the camera writes the full image into this file, which the
                // PHOTOTAKE branch later checks for.
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(openCameraIntent, PHOTOTAKE);
            }
        });

        //相册按钮监听
        albums.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                Intent intent = new Intent();
                /* 开启Pictures画面Type设定为image */
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                /* 取得相片后返回本画面 */
                startActivityForResult(intent, PHOTOZOOM);
            }
        });

        //取消按钮
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    /**
     * 拍照,相册,裁剪后的处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, including a cancel, returns at once: no case runs, and
        // super.onActivityResult is not called.
        if (resultCode == -1) { // 结果码-1 表示有结果
            switch (requestCode) {
                case PHOTOZOOM: {
                    // 相册
                    if (data != null) {
                        Uri originalUri = data.getData(); // 获得图片的uri
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // 好像是android多媒体数据库的封装接口 这里看成一个专门存取图片的数据库
                        Cursor cursor = mActivity.managedQuery(originalUri, proj, null, null, null);
                        // 按我个人理解 这个是获得用户选择的图片的索引值
                        if (cursor != null) {
                            try {
                                // A missing column throws here; the catch below only logs it, and
                                // no crop screen is started.
                                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                // 将光标移至开头 ， 这个很重要，
                                cursor.moveToFirst();
                                // 最后根据索引值获取图片路径
                                path = cursor.getString(column_index);
                                Intent intent = new Intent(mActivity, ClipActivity.class);
                                intent.putExtra("path", path);
                                this.startActivityForResult(intent, IMAGE_COMPLETE);
                            } catch (Exception e) {
                                QLog.d(this, e.getStackTrace().toString());
                            }
                            // A non-null cursor leaves the switch and reaches
                            // super.onActivityResult; null data or a null cursor returns without
                            // calling it.
                            break;
                        }
                    }
                    return;
                }
                case PHOTOTAKE: {
                    // 拍照
                    path = ClipActivity.photoSavePath + photoSaveName;
                    File f = new File(path);
                    Uri uri;
                    if (TextUtils.isEmpty(path)) {

                        return;
                    }
                    if (f.exists()) {
                        uri = Uri.fromFile(f);
                    } else {

                        return;
                    }
                    // Both the gallery and camera branches end the same way: ClipActivity receives
                    // the source path and reports back under IMAGE_COMPLETE.
                    Intent intent = new Intent(mActivity, ClipActivity.class);
                        /* 这种方法获取的path是原图的path */
                    intent.putExtra("path", path);
                    this.startActivityForResult(intent, IMAGE_COMPLETE);
                    break;
                }
                case IMAGE_COMPLETE: {
                    // ClipActivity returns the cropped file's path in the "path" extra; an empty
                    // path ends the flow without an upload.
                    String temppath = data.getStringExtra("path"); // 此处的可以直接做上传处理
                    // 裁剪后的图片路径 可以设置到自定义view中显示 也可以直接将bitmap文件上传服务器
                    if (TextUtils.isEmpty(temppath)) {
                        return;
                    } else {
                        ((BaseAct) getActivity()).showProgress(R.string.img_uploading);
                        ArrayList<String> imgList = new ArrayList<String>();
                        imgList.add(temppath);
                        // 上传图片后用返回的图片id更新头像
                        new PicturesUploadTask(imgList, new PictureUploadCallback() {
                            @Override
                            public void onUploadSuccess(HashMap<String, String> succCases) {
                                if (succCases != null && succCases.size() > 0) {
                                    // Only one image was queued, so the first value in the success
                                    // map is taken as the server image id. For example,
                                    // {croppedPath → id} yields that id.
                                    ArrayList<String> imageIds = new ArrayList<String>(succCases.values());
                                    // The outcome of this update comes back later as the
                                    // account.updateIcom event in onEvent, which also closes the
                                    // progress dialog.
                                    AccountInfoLogic.getInstance().updateIcon(new UpdateIcomReq(imageIds.get(0)));
                                } else {
                                    // A success callback with a null or empty map is treated as
                                    // nothing uploaded, so only the dialog is closed.
                                    closeUploadDialog();
                                }
                            }

                            @Override
                            public void onUploadFail(HashMap<String, String> succCases, ArrayList<String> failCases) {

                                // The toast and the dialog dismissal are posted through
                                // ThreadManager with zero delay, so they run on the UI thread.
                                ThreadManager.getInstance().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        App.showToast(R.string.img_upload_error);
                                        closeUploadDialog();
                                    }
                                }, 0);
                                DeleteLocalAvatar(ClipActivity.photoSavePath + mOldAvatarImg);
                            }
                        }).start();

                    }
                }
                break;
                // Result of the profile screen started with 0x4; RESULT_OK reloads the header.
                case 0x4: {
                    if (resultCode == -1) {
                        initData();
                    }
                }
                break;
            }
            // Only RESULT_OK results that reach the end of the switch are passed on to the
            // superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Casts the host to BaseAct to close its progress dialog. Any exception from the cast or the
     * call, for example when getActivity() returns null, is printed rather than thrown.
     */
    private void closeUploadDialog() {
        try {
            ((BaseAct) getActivity()).dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each tip group to one row's dot: private room to my orders, renter ask to renting, and
     * my room to issued houses. A count above zero shows the dot, zero or less hides it, and other
     * groups are ignored.
     */
    private void setTipsStatus(TipsGroup tipsGroup, int count) {
        switch (tipsGroup) {
            case TIPS_GROUP_PRIVET_ROOM:
                if (count > 0) {
                    mIvMyOrderNewTips.setVisibility(View.VISIBLE);
                } else {
                    mIvMyOrderNewTips.setVisibility(View.GONE);
                }
                break;
            case TIPS_GROUP_RENTER_ASK:
                if (count > 0) {
                    mIvRentingNewTips.setVisibility(View.VISIBLE);
                } else {
                    mIvRentingNewTips.setVisibility(View.GONE);
                }
                break;
            case TIPS_GROUP_MY_ROOM:
                if (count > 0) {
                    mIvIssueNewTips.setVisibility(View.VISIBLE);
                } else {
                    mIvIssueNewTips.setVisibility(View.GONE);
                }
                break;
        }
    }


    @Override
    public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
        // Completion of the icon update started after an upload; the progress dialog is closed
        // whether it succeeded or not.
        if (event.equals("account.updateIcom")) {
            closeUploadDialog();
            if (!ret) {
                BaseAct act = (BaseAct) this.getActivity();
                act.showToast(errInfo);
                // On failure, errInfo is shown, and the local photo named by photoSaveName under
                // photoSavePath is deleted.
                DeleteLocalAvatar(ClipActivity.photoSavePath + photoSaveName);

            } else {
                App.showToast(R.string.img_upload_success);
                // On success, the avatar is reloaded from the icon now held by the cached user.
                // The old local file is removed if one is recorded.
                ImgUtil.displayImg(mAvatar, AccountInfoLogic.getInstance().getUser().icon, R.mipmap.head_defult);
                if (mOldAvatarImg != null) {
                    DeleteLocalAvatar(ClipActivity.photoSavePath + mOldAvatarImg);
                }
            }
        } else if (event.equals("has_new_tradetips")) {
            if (ret) {
                // data[0] must be a TipsGroup and data[1] an Integer count; other types throw a
                // ClassCastException here.
                TipsGroup type = (TipsGroup) data[0];
                int count = (Integer) data[1];
                setTipsStatus(type, count);
            }
        } else if (event.equals("msg.pull")) {
            if (ret && data != null) {
                try {
                    // data[0] holds a list of integer tip-group values. A bad cast or null element
                    // is caught below and only logged.
                    List<Integer> tipsGroups = (List<Integer>) data[0];
                    for (Integer type : tipsGroups) {
                        // get the new tips
                        if (type.equals(TipsGroup.TIPS_GROUP_MY_ROOM.getValue())) {
                            TradeTipsLogic.getInstance().hasNewTips(TipsGroup.TIPS_GROUP_MY_ROOM);
                        } else if (type.equals(TipsGroup.TIPS_GROUP_PRIVET_ROOM.getValue())) {
                            TradeTipsLogic.getInstance().hasNewTips(TipsGroup.TIPS_GROUP_PRIVET_ROOM);
                        } else {
                            // Any value that matches neither my-room nor private-room is treated
                            // as a renter-ask tip.
                            TradeTipsLogic.getInstance().hasNewTips(TipsGroup.TIPS_GROUP_RENTER_ASK);
                        }
                    }
                } catch (Exception e) {
                    QLog.d(this, e.getStackTrace().toString());
                }
            }
        } else if (event.equals("local.NotifyAccountDataChanged")) {
            if (ret) {
                // A successful account-data change redraws the header through initData.
                initData();
            }
        }
    }


    @Override
    public String[] monitorEvents() {
        // Names of the events this fragment declares it watches; the avatar event is also
        // registered by hand in onResume.
        return new String[]{"account.updateIcom", "has_new_tradetips", "msg.pull", "local.logout"};
    }

    /**
     * Deletes the file only if it exists; a missing path does nothing, and the boolean result of
     * delete is ignored.
     */
    public void DeleteLocalAvatar(String imgPath) {
        File file = new File(imgPath);
        if (file != null) {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the onResume registration, so the avatar-update event is dropped while the
        // fragment is paused.
        UiObserverManager.getInstance().unregisterEvent("account.updateIcom", this);
    }

    /**
     * Eleven progress frames, indexed by completion divided by 10, so 0% maps to progress_bar_01
     * and 100% to progress_bar_11.
     */
    int[] resIds = new int[]{R.mipmap.progress_bar_01,
            R.mipmap.progress_bar_02,
            R.mipmap.progress_bar_03,
            R.mipmap.progress_bar_04,
            R.mipmap.progress_bar_05,
            R.mipmap.progress_bar_06,
            R.mipmap.progress_bar_07,
            R.mipmap.progress_bar_08,
            R.mipmap.progress_bar_09,
            R.mipmap.progress_bar_10,
            R.mipmap.progress_bar_11};
}
