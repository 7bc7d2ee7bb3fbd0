/*
 * Runs the first step of publishing a new rental room or editing an existing one. parseIntent
 * switches to edit mode when the intent carries a Room. initView then builds the shared
 * mRoomBuilder and fills the form, and initData sets up the phone field and the check-in date
 * picker. On confirm, fillData validates the fields in a fixed order and writes them into
 * mRoomBuilder, then calls confirm. That either moves on to PublishRoomDetailAct, or uploads local
 * pictures, puts the cover id first and submits through PubRoomLogic. Photos, region and payment
 * mode come back from child screens or a wheel popup, and the submit result arrives through
 * onEvent.
 */
package com.xl.rent.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.fennolin.renter.proto.CreateOrUpdateRoomResp;
import com.fennolin.renter.proto.PersonalUser;
import com.fennolin.renter.proto.RentMode;
import com.fennolin.renter.proto.Room;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.act.photo.PhotoGalleryActivity;
import com.xl.rent.act.photo.PhotoListActivity;
import com.xl.rent.adapter.RoomImageAdapter;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.business.PubRoomLogic;
import com.xl.rent.log.QLog;
import com.xl.rent.transfile.PictureUploadCallback;
import com.xl.rent.transfile.PicturesUploadTask;
import com.xl.rent.util.DialogUtil;
import com.xl.rent.util.ImgUtil;
import com.xl.rent.util.TextUtil;
import com.xl.rent.util.TimeUtils;
import com.xl.rent.util.Util;
import com.xl.rent.view.ExtendGridView;
import com.xl.rent.view.NotBrowEditText;
import com.xl.rent.view.wheelview.TosAdapterView;
import com.xl.rent.view.wheelview.WheelView;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 发布房源
 * 1.发布房源第一步,编辑基本信息-->发布房源第二步,房源编辑高级信息(安排看房,房源配置)-->完成(房源发布成功,跳转房源详情)
 * 2.编辑房源入口同第一步
 */

public class PublishRoomAct extends RentBaseAct implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Request codes that onActivityResult matches; each child screen's result is handled in its
     * own branch there.
     */
    private static final int REQUEST_CODE_REGION_SELECT = 100;
    public static final int REQUEST_CODE_SELECT_PHOTO = 1000;
    public static final int REQUEST_CODE_TO_DETAIL = 1001;
    public static final int REQUEST_CODE_PREVIEW_PHOTO = 1002;

    /**
     * Extra keys shared with PublishRoomDetailAct through toNext: the built room, the list of
     * image Uris and the cover Uri.
     */
    public static final String KEY_ROOM_INFO = "key_room_info";
    public static final String KEY_IMG_LIST = "key_img_list"; // 图片路径列表
    public static final String KEY_COVER_URI = "key_cover_uri"; // 封面对应的Uri
    /**
     * Set only in parseIntent when the intent carries a Room. It changes the title and button
     * text, skips the publish-now dialog, and skips opening the room detail page after a
     * successful save.
     */
    private boolean isEditMode;
    private View mHeadPhoto;
    private View mHead;
    private ExtendGridView mPhotoGrid;
    private View mPayModeView;
    private TextView mConfirmBtn;
    private RadioGroup mRentmodeGroup;
    private TextView mPaymodeText;
    private AlertDialog mPaymodeDialog;
    private EditText mCommunicate;
    private TextView mAddress;
    private EditText mPrice;
    private EditText mReward;
    private NotBrowEditText mDescription;
    private RentMode mRentMode = RentMode.Whole;
    /**
     * Shared builder that every form step writes into. It is created in parseIntent for edit mode
     * or in initView for a new room, and built in toNext and when publishing.
     */
    private Room.Builder mRoomBuilder;
    /**
     * Local file paths last returned by the photo picker; passed back as the preselected paths
     * when the header photo area is tapped.
     */
    private ArrayList<String> mPicList;
    private RoomImageAdapter mImageAdapter;
    private LinearLayout mLLAddress;
    private TextView mTVWordsNumber;
    private LinearLayout mLyNick;//联系人栏
    private EditText mNick;
    private LinearLayout mLLPhone; // 电话所在的布局
    private NotBrowEditText mETPhone; // 电话号码
    private LinearLayout mLLCheckInDay;//入住时间选择布局
    private TextView mTVCheckInDay;//入住时间显示的标签
    private TimePopupWindow pwTime;
    /**
     * Check-in time in epoch milliseconds; 0 means nothing chosen yet, which fillData rejects.
     */
    private long mTime = 0l;
    private List<Paymode> mList;
    private PaymodeAdapter mPaymodeAdapter;
    private PopupWindow mPopWindowSelect;
    // pop取消按钮
    private Button mBtnSelect_Cancel;
    // pop确定按钮
    private Button mBtnSelect_Ok;
    // pop滚轮控件
    private WheelView mWheelView;
    /**
     * Payment option picked in the wheel; null until the user picks one, in which case fillData
     * falls back to the builder's values or the defaults below.
     */
    private Paymode paymode;
    /**
     * Defaults of one pay period and one deposit period, used when no payment option has been
     * picked and the builder holds none.
     */
    private int defPayTimes = 1;
    private int defDepositTimes = 1;

    /**
     * Index of the last wheel item tapped, so the wheel reopens on it; only the item click updates
     * it, not the OK button.
     */
    private int oldSelectPosition = 0;

    /**
     * True when the account nickname is empty or the placeholder value, making the contact field
     * editable and required; edit mode forces it false.
     */
    private boolean needUpdateNick = false;
    public final static String NEED_UPDATE_NICKNAME = "need_update-nickName"; // 更新联系人信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // parseIntent must run before initView so an edit-mode builder exists before initView
        // would create an empty one; initData comes last because it uses views found in initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_house);

        parseIntent();
        initView();
        initData();
    }

    /**
     * 解析意图
     */
    private void parseIntent(){
        Intent data = getIntent();
        if(data != null){
            // Only a Room instance turns on edit mode; any other extra is ignored and the form
            // starts empty.
            Serializable ser = data.getSerializableExtra(KEY_ROOM_INFO);
            if(ser != null && (ser instanceof Room)){ // 编辑模式
                isEditMode = true;
                Room room = (Room) ser;
                if(mRoomBuilder == null){
                    // The builder starts from the passed room's field values, so fields this
                    // screen never touches are kept when it is built again.
                    mRoomBuilder = new Room.Builder(room);
                }
            }
        }
    }

    /**
     * 初始化View
     */
    private void initView(){
        // Publish mode reaches here with no builder yet and starts from an empty one.
        if(mRoomBuilder == null){
            mRoomBuilder = new Room.Builder();
        }
        mHeadPhoto = findViewById(R.id.head_photo);
        mHead = findViewById(R.id.head);
        mPhotoGrid = (ExtendGridView) findViewById(R.id.photo_select_grid);
        mPayModeView = findViewById(R.id.pay_mode);
        mConfirmBtn = (TextView) findViewById(R.id.btn_confirm);
        mRentmodeGroup = (RadioGroup) findViewById(R.id.rent_mode);
        mPaymodeText = (TextView) findViewById(R.id.pay_mode_text);
        mLLAddress = (LinearLayout) findViewById(R.id.ll_address);
        mCommunicate = (EditText) findViewById(R.id.community);
        mAddress = (TextView) findViewById(R.id.address);
        mPrice = (EditText) findViewById(R.id.price);
        mReward = (EditText) findViewById(R.id.reward);
        mTVWordsNumber = (TextView) findViewById(R.id.tv_words_number);
        mDescription = (NotBrowEditText) findViewById(R.id.desc);
        // Ties the description field to the counter label with a limit of 400.
        mDescription.setWordsNumber(mTVWordsNumber, 400);
        mNick = (EditText) findViewById(R.id.et_nick);
        mLyNick = (LinearLayout) findViewById(R.id.layout_nick);
        mLLPhone = (LinearLayout) findViewById(R.id.ll_phone);
        mETPhone = (NotBrowEditText) findViewById(R.id.et_phone);
        mLLCheckInDay = (LinearLayout) findViewById(R.id.ll_check_in_day);
        mTVCheckInDay = (TextView) findViewById(R.id.tv_check_in_day);

        // Watchers from TextUtil are attached to both numeric fields before any prefill text is
        // set in edit mode.
        mPrice.addTextChangedListener(TextUtil.unableZeroBeginTextWatcher(mPrice));
        mReward.addTextChangedListener(TextUtil.unableZeroBeginTextWatcher(mReward));

        // This listener is replaced by the one set in setTime, which initData calls, so onClick
        // has no case for the check-in row.
        mLLCheckInDay.setOnClickListener(this);
        mHeadPhoto.setOnClickListener(this);
        mPayModeView.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        mLLAddress.setOnClickListener(this);

        mRentmodeGroup.setOnCheckedChangeListener(this);

        // The account nickname decides whether the contact field is locked with that name or left
        // open for input.
        String nick = AccountInfoLogic.getInstance().getUser().nickName;
        if(TextUtils.isEmpty(nick) || nick.equals("匿名")){
            mNick.setEnabled(true);
            needUpdateNick = true;
        }else{
            mNick.setEnabled(false);
            mNick.setText(nick);
            needUpdateNick = false;
        }

        if(isEditMode){
            // 编辑模式
            needUpdateNick = false;
            mNick.setEnabled(false);
            mTitleBar.setTitleName("编辑招租");
            mConfirmBtn.setText("下一步");

            // Any rentMode other than the Share value checks the whole-rent button; checking it
            // fires onCheckedChanged, which writes the mode back into the builder.
            if(mRoomBuilder.rentMode == RentMode.Share.getValue()){
                mRentmodeGroup.check(R.id.rent_mode_joint);
            }else{
                mRentmodeGroup.check(R.id.rent_mode_entire);
            }
            if(mRoomBuilder.community != null){
                mCommunicate.setText(mRoomBuilder.community);
            }
            if(mRoomBuilder.subRegion != null){
                mAddress.setText(mRoomBuilder.subRegion);
            }
            if(mRoomBuilder.price != null){
                // String concatenation turns the boxed number into decimal text, e.g. price 2500
                // becomes "2500".
                mPrice.setText("" + mRoomBuilder.price);
            }
            if(mRoomBuilder.reward != null){
                mReward.setText("" + mRoomBuilder.reward);
            }
            if(mRoomBuilder.desc != null){
                mDescription.setText(mRoomBuilder.desc);
            }
            // Only a positive stored time is adopted; otherwise mTime stays 0 and the label shows
            // empty.
            if((mRoomBuilder.checkInDay != null) && (mRoomBuilder.checkInDay > 0)){
                mTime = mRoomBuilder.checkInDay;
            }
            // The label is shown only when both counts exist; buildDescription takes the deposit
            // count first, then the pay count.
            if((mRoomBuilder.depositTimes != null) && (mRoomBuilder.payTimes != null)){
                int jnt = mRoomBuilder.depositTimes;
                int frm = mRoomBuilder.payTimes;
                String text = buildDescription(jnt, frm);
                mPaymodeText.setText(text);
            }
            resolveImages();
        }else{
            // New listings default to whole-rent, matching the initial value of mRentMode.
            mRoomBuilder.rentMode(RentMode.Whole.getValue());

        }
    }

    /**
     * 初始化数据
     */
    private void initData(){
        PersonalUser user = AccountInfoLogic.getInstance().getUser(); // 用户信息
        // The phone field is editable only when the account has no phone; otherwise it is locked
        // to the stored number.
        if(TextUtils.isEmpty(user.phone)){ // 后台没有用户的电话号码
            mETPhone.setEnabled(true);
        }else{ // 后台有电话号码
            mETPhone.setEnabled(false);
            mETPhone.setText(user.phone);
        }
        // setTime recreates the picker and the check-in click handler each time initData runs; the
        // label then shows mTime as year-month-day, or nothing when it is 0.
        setTime();
        if (mTime == 0) {
            mTVCheckInDay.setText("");
        }else {
            mTVCheckInDay.setText(TimeUtils.fmtDateYMD(mTime));
        }
    }

    /**
     * Turns the stored image ids into remote Uris through ImgUtil and shows them; nothing happens
     * when there are no ids.
     */
    private void resolveImages(){
        // 处理图片
        List<String> ids = mRoomBuilder.imageIds;
        if((ids != null) && (ids.size() > 0)){
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for(String id : ids){
                Uri uri = ImgUtil.getImageUrl(id);
                uris.add(uri);
            }
            showRoomImage(uris);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_photo: {
                Intent intent = new Intent(this, PhotoListActivity.class);
                // The previous selection goes out under the same key the picker's result is read
                // from in onActivityResult.
                if (mPicList != null) // 设置默认选中项
                    intent.putExtra("PhotoConst.SELECTED_PATHS", mPicList);
                startActivityForResult(intent, REQUEST_CODE_SELECT_PHOTO);
            }
                break;
            case R.id.ll_address: {
                Intent intent = new Intent(this, RegionSelectAct1.class);
                intent.putExtra("choosemode", false);
                intent.putExtra("left", 1);
                intent.putExtra("right", 1);
                startActivityForResult(intent, REQUEST_CODE_REGION_SELECT);
            }
                break;
            case R.id.pay_mode: {
                // The popup is created once and reused, while the option list and adapter are
                // rebuilt on every open.
                initPopupWindowsSelect(mPaymodeText);
                initPayModeAdapter();
            }
            break;
            case R.id.btn_confirm: {
                // Confirm only starts validation; fillData calls confirm itself once every check
                // passes.
                fillData();
            }
            break;
            default:
                break;
        }

    }

    /**
     * Edit mode goes straight to the detail step. Publish mode first asks whether to continue
     * filling in details or publish now.
     */
    private void confirm(){
        if(isEditMode){ // 编辑模式
            toNext();
        }else{ // 发布模式
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    switch (which){
                        // The negative button continues to the detail step; the positive button
                        // publishes right away with the current builder.
                        case DialogInterface.BUTTON_NEGATIVE: // 继续完善
                            toNext();
                            break;
                        case DialogInterface.BUTTON_POSITIVE: // 立即发布
                            showProgress("房源正在发布中，请稍后...");
                            if(mImageAdapter != null){
                                // Local paths are images picked from the device that still need
                                // uploading; remote images already have ids in the adapter.
                                ArrayList<String> localImgList = mImageAdapter.getLocalPaths();
                                if((localImgList != null) && (localImgList.size() > 0)){ // 有图片要上传
                                    PicturesUploadTask uploadTask = new PicturesUploadTask(localImgList, new PictureUploadCallback() {
                                        @Override
                                        public void onUploadSuccess(HashMap<String, String> succCases) {
                                            // The success map goes from local path to returned id;
                                            // new ids are appended after the ids the adapter
                                            // already holds.
                                            if((succCases != null) && succCases.size() > 0){ // 有上传成功的
                                                ArrayList<String> imgIds = mImageAdapter.getIds();
                                                imgIds.addAll(succCases.values());
                                                // 处理封面
                                                Uri mCoverPath = mImageAdapter.getCoverUri(); // 封面对应本地Uri
                                                // The cover's local path is looked up in the map and
                                                // its id moved to the front. E.g. ids [a, b] plus
                                                // uploaded c for the cover become [c, a, b]. If the
                                                // cover has no id, the order stays as is.
                                                if(mCoverPath != null){
                                                    String coverId = succCases.get(mCoverPath.getPath());
                                                    if((!TextUtils.isEmpty(coverId))){
                                                        if(imgIds.remove(coverId)){
                                                            imgIds.add(0, coverId);
                                                        }
                                                    }
                                                }
                                                mRoomBuilder.imageIds(imgIds);
                                                // The server answer comes back through onEvent,
                                                // which dismisses the progress dialog.
                                                PubRoomLogic.getInstance().pubRoom(mRoomBuilder.build());
                                            }else{ // 上传出现意外---上传的只返回成功的图片路径
                                                App.showToast("图片异常");
                                                dismissProgress();
                                            }
                                        }

                                        @Override
                                        public void onUploadFail(HashMap<String, String> succCases, ArrayList<String> failCases) {
                                            App.showToast("图片上传失败");
                                            dismissProgress();
                                        }
                                    });
                                    uploadTask.start();
                                }else{ // 没有要上传的图片----都是网络图片
                                    ArrayList<String> imgIds = mImageAdapter.getIds();
                                    // 处理封面
                                    Uri mCoverPath = mImageAdapter.getCoverUri(); // 封面对应的网络Uri
                                    // Only an http cover Uri yields an id through
                                    // ImgUtil.getImageId; any other cover leaves the id order
                                    // unchanged.
                                    if(mCoverPath != null && mCoverPath.toString().startsWith("http:")){
                                        String coverId = ImgUtil.getImageId(mCoverPath.getPath());
                                        if(coverId != null){
                                            if(imgIds.remove(coverId)){
                                                imgIds.add(0, coverId);
                                            }
                                        }
                                    }
                                    mRoomBuilder.imageIds(imgIds);
                                    PubRoomLogic.getInstance().pubRoom(mRoomBuilder.build());
                                }
                            }else{
                                // With no image adapter, the room is published with whatever
                                // imageIds the builder already holds.
                                PubRoomLogic.getInstance().pubRoom(mRoomBuilder.build());
                            }
                            break;
                        default:
                            break;
                    }
                }
            };

            AlertDialog dialog = new AlertDialog.Builder(this)
            .setTitle(isEditMode ? "编辑招租" : "发布房源")
            .setMessage("91%成功出租的房源都完善了详细信息")
            .setPositiveButton("立即发布", listener)
            .setNegativeButton("继续完善", listener)
            .create();

            dialog.show();
        }
    }

    private void toNext(){
        // Sends the built room, the optional new contact name, the image Uris and the cover Uri; a
        // RESULT_OK from the detail step closes this screen in onActivityResult.
        Intent intent = new Intent(PublishRoomAct.this, PublishRoomDetailAct.class);
        if(needUpdateNick){ // 需要更新联系人
            intent.putExtra(NEED_UPDATE_NICKNAME, mNick.getText().toString().trim());
        }
        // build() creates a Room from the builder's state at this moment; later edits on this
        // screen are not in the extra.
        intent.putExtra(KEY_ROOM_INFO, mRoomBuilder.build());
        if(mImageAdapter != null){
            ArrayList<Uri> uris = mImageAdapter.getData();
            if(uris != null){
                intent.putExtra(KEY_IMG_LIST, uris);
            }
        }
        Uri mCoverPath = mImageAdapter.getCoverUri();
        intent.putExtra(KEY_COVER_URI, mCoverPath);
        startActivityForResult(intent, REQUEST_CODE_TO_DETAIL);
    }

    /**
     * The popup view and its buttons are inflated and wired once; the display settings below are
     * applied again on every show.
     */
    private void initPopupWindowsSelect(View view) {
        if (mPopWindowSelect == null) {
            LayoutInflater lay = getLayoutInflater();
            View addpopupWindow = lay.inflate(R.layout.popup_select, null);
            mPopWindowSelect = new PopupWindow(addpopupWindow, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, false);
            mBtnSelect_Cancel = (Button) addpopupWindow.findViewById(R.id.btn_cancel);
            mBtnSelect_Ok = (Button) addpopupWindow.findViewById(R.id.btn_ok);
            mWheelView = (WheelView) addpopupWindow.findViewById(R.id.wheelview_user);
            // A fixed height of 750 pixels replaces the MATCH_PARENT height given to the
            // constructor.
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
                    getSelectValue();
                    mPopWindowSelect.dismiss();
                }
            });
        }
        mPopWindowSelect.setAnimationStyle(android.R.style.Animation_InputMethod);
        // The popup is neither focusable nor closed by outside touches; it is closed by its Cancel
        // and OK buttons or by tapping an item.
        mPopWindowSelect.setFocusable(false);
        mPopWindowSelect.setOutsideTouchable(false);
        mPopWindowSelect.setBackgroundDrawable(new BitmapDrawable());
        mPopWindowSelect.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindowSelect.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Reads the wheel's current position into paymode and shows its description; unlike an item
     * tap, it does not update oldSelectPosition.
     */
    private void getSelectValue() {
        Object obj = mWheelView.getSelectedItem();
        int position = mWheelView.getSelectedItemPosition();
        paymode = mList.get(position);
        mPaymodeText.setText(obj.toString());
    }

    /**
     * 点击下一步-依次处理
     * 地址数据
     * 小区
     * 租金及悬赏金额
     * 配置租金支付方式
     */
    private void fillData() {
        // Province and city are set to the same fixed values on every attempt, whatever region was
        // picked.
        mRoomBuilder.province("广东省");
        mRoomBuilder.city("深圳市");
        String communicateDetail = mCommunicate.getText().toString().trim();
        String addressDetail = mAddress.getText().toString().trim();
        String priceDetail = mPrice.getText().toString().trim();
        String rewardDetail = mReward.getText().toString().trim();
        String descStr = mDescription.getText().toString().trim();
        if (mImageAdapter != null) {
            // The adapter must report at least two items; with no adapter at all, the same toast
            // is shown.
            int count = mImageAdapter.getCount() - 1;
            if (count <= 0) {
                App.showToast("请至少上传一张图片!");
            } else {
                // Checks run in order: contact name if needed, community, address, price, reward,
                // description, check-in time, payment mode. The first failure shows a toast and
                // stops, but fields already written into the builder stay there.
                String name = mNick.getText().toString().trim();
                if(needUpdateNick){ // 联系人有更新
                    if(TextUtils.isEmpty(name)){
                        App.showToast("联系人不能为空!");
                        return;
                    }
                    mRoomBuilder.contactMan(name);
                }
                if (!TextUtils.isEmpty(communicateDetail)) {
                    // A community name whose Util.notBlankOrNewLine result is 0 or less is
                    // rejected and the field is cleared.
                    if (Util.notBlankOrNewLine(communicateDetail) <= 0) {
                        App.showToast("请输入正确的小区名!");
                        mCommunicate.setText("");
                    } else {
                        mRoomBuilder.community(communicateDetail);
                        QLog.d(this, "文字有" + Util.notBlankOrNewLine(communicateDetail));
                        if (!TextUtils.isEmpty(addressDetail)) {
                            if (!TextUtils.isEmpty(priceDetail)) {

                                int p;
                                try {
                                    // Non-numeric text, or a number too large for int, lands in
                                    // the catch. Values above 99999 are rejected, so "99999"
                                    // passes and "100000" does not.
                                    p = Integer.parseInt(priceDetail);
                                    if (p > 99999) {
                                        App.showToast("租金预算不能多于10万");
                                        return;
                                    }
                                    if (p < 0) {
                                        App.showToast("租金预算必须大于0");
                                        return;
                                    }
                                    mRoomBuilder.price(p);
                                } catch (Exception e) {
                                    App.showToast("租金必须是数字");
                                    return;
                                }
                                if (TextUtils.isEmpty(rewardDetail)) {
                                    App.showToast("悬赏金额不能为空");
                                    return;
                                }

                                try {
                                    // The reward must be between 1 and 9999 and at most half the
                                    // price, using integer division. E.g. price 2501 gives a limit
                                    // of 1250, so 1251 is rejected. A parse failure here is only
                                    // printed, and validation goes on without setting the reward.
                                    int mReward = Integer.parseInt(rewardDetail);
                                    if (mReward < 1) {
                                        App.showToast("悬赏金额不能低于1元");
                                        return;
                                    }
                                    if (mReward >= 10000) {
                                        App.showToast("悬赏金额要小于1万元");
                                        return;
                                    }
                                    if (mReward > Integer.parseInt(priceDetail) / 2) {
                                        App.showToast("悬赏金额不能大于租金的50%");
                                        return;
                                    }

                                    mRoomBuilder.reward(mReward);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The description must be non-empty and give a
                                // Util.notBlankOrNewLine count of at least 10.
                                if (TextUtils.isEmpty(descStr) || Util.notBlankOrNewLine(descStr) < 10) {
                                    App.showToast("描述不能为空,并且不低于10个字");
                                } else {
                                    mRoomBuilder.desc(descStr);

                                    // A time earlier than the current moment is rejected, as is an
                                    // unset one.
                                    if (mTime == 0) {
                                        App.showToast("请选择入住时间!");
                                    } else if (mTime < (new Date().getTime())) {
                                        App.showToast("选择入住时间不能小于当前时间!");
                                    } else {
                                        mRoomBuilder.checkInDay(mTime);
                                        // The user's wheel pick wins. Otherwise the builder's
                                        // existing counts are kept, as in edit mode. If there are
                                        // none, 1 and 1 are written.
                                        if (paymode == null) {
                                            if (mRoomBuilder.depositTimes == null) {
                                                setPayMode(defPayTimes, defDepositTimes);
                                            }
                                        } else {
                                            setPayMode(paymode.payTimes, paymode.depositTimes);
                                        }

                                        // 根据不同的模式来处理
                                        confirm();
                                    }
                                }
                            } else {
                                App.showToast("租金不能为空!");
                            }
                        } else {
                            App.showToast("位置不能为空!");
                        }
                    }
                } else {
                    App.showToast("小区不能为空!");
                }
            }
        } else {
            App.showToast("请至少上传一张图片!");
        }
    }

    /***
     * 是否提示用户不保存,有数据不为空就提示
     */
    boolean checkShouldTips() {
        String communicateDetail = mCommunicate.getText().toString();
        String addressDetail = mAddress.getText().toString();
        String priceDetail = mPrice.getText().toString();
        String rewardDetail = mReward.getText().toString();
        String desDetail = mDescription.getText().toString();

        return !TextUtils.isEmpty(communicateDetail) || !TextUtils.isEmpty(priceDetail)
        || !TextUtils.isEmpty(addressDetail) || !TextUtils.isEmpty(rewardDetail)
        || !TextUtils.isEmpty(desDetail);
    }

    @Override
    public String[] monitorEvents() {
        // Registers for the one event name that onEvent below handles.
        return new String[]{
            "tenant.addOrUpdateRentalRoom"
        };
    }

    @Override
    public void onEvent(String event, boolean success, String errInfo, Object[] array) {
        super.onEvent(event, success, errInfo, array);
        if (event.equals("tenant.addOrUpdateRentalRoom")) {

            // The progress dialog is closed for both success and failure.
            dismissProgress();
            if (success) {
                App.showToast("房源发布成功");
                // Reloads account data after a contact name was supplied, then rebuilds the phone
                // field and the date picker through initData.
                if(needUpdateNick){ // 需要更新联系人
                    AccountInfoLogic.getInstance().getAccountData();
                    initData();
                }
                if(!isEditMode){ // 发布模式
                    // In publish mode, the response in array[0] supplies the new room id for the
                    // detail screen; this screen finishes either way.
                    CreateOrUpdateRoomResp resp = (CreateOrUpdateRoomResp) array[0];
                    Intent intent = new Intent(PublishRoomAct.this, RoomDetailAct.class);
                    intent.putExtra("Key_RoomDetail", resp.room.id);
                    startActivity(intent);
                }
                finish();
            } else {
                this.showToast(errInfo);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled child screen leaves all state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PREVIEW_PHOTO: { // 返回图片预览---初始化图片预览界面要封面对应的Uri
                    if((mImageAdapter != null) && (data != null)){
                        // The preview returns the full Uri list and the chosen cover, which
                        // replace the adapter's data and cover.
                        Uri coverPath = data.getParcelableExtra("CoverPath");
                        ArrayList<Uri> paths = data.getParcelableArrayListExtra("PhotoListPaths");
                        mImageAdapter.setData(paths);
                        mImageAdapter.setCoverUri(coverPath);
                    }
                }
                break;
                case REQUEST_CODE_SELECT_PHOTO: { // 选择图片 ---填写了网络图片路径
                    ArrayList<String> mNewPaths = data.getStringArrayListExtra("PhotoConst.SELECTED_PATHS");
                    if (mNewPaths != null) {
                        // mPicList is then cleared and refilled, so it always ends up equal to the
                        // new selection.
                        if (mPicList == null) {
                            mPicList = new ArrayList<String>(mNewPaths);
                        }
                        mPicList.clear();
                        mPicList.addAll(mNewPaths);
                        int size = mNewPaths.size();
                        if (size > 0) {
                            // Remote images come first, then each newly picked local file. E.g.
                            // remote [n1] and picked [p1, p2] give [n1, file p1, file p2].
                            ArrayList<Uri> data2 = new ArrayList<Uri>();
                            Uri uri = null;
                            // 既要添加本地图片也要添加网络图片
                            if (mImageAdapter != null && mImageAdapter.getNetPaths() != null) { // 添加网络图片
                                data2.addAll(mImageAdapter.getNetPaths());
                            }
                            if (mPicList != null) {
                                for (String path : mPicList) { // 添加本地图片
                                    uri = Uri.fromFile(new File(path));
                                    data2.add(uri);
                                }
                            }
                            // showRoomImage sets the cover back to position 0.
                            showRoomImage(data2);
                        }
                    }
                }
                break;
                case REQUEST_CODE_REGION_SELECT: { // 地区选择
                    String r = data.getStringExtra("region");
                    String sb = data.getStringExtra("subRegion");
                    // The label shows region and sub-region joined by a space, while the builder
                    // stores them as separate fields.
                    mAddress.setText(r + " " + sb);
                    mRoomBuilder.region(r);
                    mRoomBuilder.subRegion(sb);
                }
                break;
                case REQUEST_CODE_TO_DETAIL: {
                    // The detail step finished with RESULT_OK, so this first step closes as well.
                    PublishRoomAct.this.finish();
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示房源图片---返回图片预览界面也要显示---返回的图片已经更新了
     */
    private void showRoomImage(ArrayList<Uri> uris) {
        // The adapter is created on the first non-null list, with one listener shared by the add
        // tile and the image tiles. Later calls only replace its data. Either way, the header
        // views are hidden and the grid is shown.
        if (uris != null) {
            if (mImageAdapter == null) {
                // 添加房源图片
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view != null) {
                            // The add tile reopens the picker with the adapter's local paths
                            // preselected; results return through the same request code as the
                            // header tap.
                            if (view.getId() == R.id.add_image) { // 添加图片
                                Intent intent = new Intent(PublishRoomAct.this, PhotoListActivity.class);
                                if (mImageAdapter != null)
                                    intent.putExtra("PhotoConst.SELECTED_PATHS", mImageAdapter.getLocalPaths()); // 返回本地图片Uri
                                PublishRoomAct.this.startActivityForResult(intent, REQUEST_CODE_SELECT_PHOTO);
                            } else if (view.getId() == R.id.image) { // 点击图片
                                // An image tile's tag holds its index; the gallery opens at that
                                // index with the full list and current cover, and its result is
                                // handled as REQUEST_CODE_PREVIEW_PHOTO.
                                Object obj = view.getTag();
                                if (obj != null && obj instanceof Integer) {
                                    Intent intent = new Intent(PublishRoomAct.this, PhotoGalleryActivity.class);
                                    if (mImageAdapter != null) {
                                        intent.putExtra("PhotoListPaths", mImageAdapter.getData());
                                        intent.putExtra("PhotoListIndex", (Integer) obj);
                                        intent.putExtra("ShowSetCover", true);
                                        intent.putExtra("CoverPath", mImageAdapter.getCoverUri());
                                    }
                                    PublishRoomAct.this.startActivityForResult(intent, REQUEST_CODE_PREVIEW_PHOTO);
                                }
                            }
                        }
                    }
                };
                mImageAdapter = new RoomImageAdapter(uris, LayoutInflater.from(PublishRoomAct.this), mPhotoGrid, listener, listener);
            }
            mImageAdapter.setData(uris);
            // Each refresh makes the first image the cover.
            mImageAdapter.setCoverPosition(0);

            mHeadPhoto.setVisibility(View.GONE);
            mHead.setVisibility(View.GONE);
            mPhotoGrid.setVisibility(View.VISIBLE);
            mPhotoGrid.setAdapter(mImageAdapter);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (radioGroup != null) {
            int id = radioGroup.getCheckedRadioButtonId();
            RadioButton rb = (RadioButton) findViewById(id);

            switch (id) {
                case R.id.rent_mode_entire:
                    mRentMode = RentMode.Whole;
                    break;

                case R.id.rent_mode_joint:
                    mRentMode = RentMode.Share;
                    break;
                default:
                    break;
            }
            mRoomBuilder.rentMode(mRentMode.getValue());
        }
    }

    private void initPayModeAdapter() {
        // Five fixed options given as (pay count, deposit count); e.g. Paymode(2, 1) is described
        // through buildDescription(1, 2).
        mList = new ArrayList<Paymode>();
        mList.add(new Paymode(1, 1));
        mList.add(new Paymode(1, 2));
        mList.add(new Paymode(1, 3));
        mList.add(new Paymode(2, 1));
        mList.add(new Paymode(3, 1));

        mPaymodeAdapter = new PaymodeAdapter(mList, LayoutInflater.from(this));
        mWheelView.setOnItemClickListener(new TosAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TosAdapterView<?> adapterView, View view, int i, long l) {
                mPaymodeText.setText(mList.get(i).toString());
                paymode = mList.get(i);
                mPopWindowSelect.dismiss();
                oldSelectPosition = i;
            }
        });
        mWheelView.setAdapter(mPaymodeAdapter);
        mWheelView.setSelection(oldSelectPosition);
        // Opening the wheel writes the default counts when the builder has no deposit count yet,
        // even if the user then cancels.
        if (mRoomBuilder.depositTimes == null) {
            setPayMode(defPayTimes, defDepositTimes);
        }
    }

    /**
     * The first argument is the pay count, the second the deposit count.
     */
    private void setPayMode(int payModel, int transModel) {
        mRoomBuilder.payTimes(payModel);
        mRoomBuilder.depositTimes(transModel);
    }

    // 对应不同的支付情况
    static String buildDescription(int jiayatimes, int fuyatimes) {
        String result;
        if ((jiayatimes <= 0) || (fuyatimes <= 0)) {
            result = "无";
        } else {
            String strjiayu = Util.getNumStr(jiayatimes);
            String strfuyu = Util.getNumStr(fuyatimes);
            result = "押" + strjiayu + "付" + strfuyu;
        }
        return result;
    }

    @Override
    public void backClick() {
        // Same behaviour as onBackPressed: when any text field has input, a confirm dialog opens;
        // accepting finishes with a slide-out animation, and cancelling does nothing.
        if (checkShouldTips()) {
            DialogUtil.showMsgInfoDialog(this, new DialogUtil.DismissClickListener() {
                @Override
                public void okClick() {
                    finish();
                    overridePendingTransition(0, R.anim.base_slide_right_out);
                }

                @Override
                public void cancelClick() {
                }
            }, "是否放弃此次编辑?","放弃", "取消");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Without any input, the system back behaviour runs directly.
        if (checkShouldTips()) {
            DialogUtil.showMsgInfoDialog(this, new DialogUtil.DismissClickListener() {
                @Override
                public void okClick() {
                    finish();
                    overridePendingTransition(0, R.anim.base_slide_right_out);
                }

                @Override
                public void cancelClick() {
                }
            }, "是否放弃此次编辑?","放弃", "取消");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds a year-month-day picker whose selection stores epoch milliseconds in mTime and shows
     * the date. The row click hides the keyboard for four fields, then opens the picker at mTime,
     * or at now when it is 0.
     */
    private void setTime() {

        // 时间选择
        pwTime = new TimePopupWindow(PublishRoomAct.this,
        TimePopupWindow.Type.YEAR_MONTH_DAY);
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                PublishRoomAct.this.mTime = date.getTime();
                mTVCheckInDay.setText(getTime(date));
            }
        });

        mLLCheckInDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard(mNick);
                closeKeyboard(mETPhone);
                closeKeyboard(mCommunicate);
                closeKeyboard(mPrice);
                pwTime.showAtLocation(mTVCheckInDay, Gravity.BOTTOM, 0, 0, PublishRoomAct.this.mTime == 0 ? new Date() :
                new Date(PublishRoomAct.this.mTime));
            }
        });
    }

    /**
     * A new formatter is made per call, using the default locale and time zone, e.g. giving
     * "2024-05-01" style text.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    /**
     * Keeps its own copy of the given options; getItem returns null for an index past the end, and
     * getView casts the inflated row to TextView.
     */
    class PaymodeAdapter extends BaseAdapter {

        private List<Paymode> list;
        private LayoutInflater inflater;

        public PaymodeAdapter(List<Paymode> list, LayoutInflater inflater) {
            setData(list);
            this.inflater = inflater;

        }

        public void setData(List<Paymode> list) {
            if (this.list == null) {
                this.list = new ArrayList<Paymode>();
            }
            this.list.clear();
            if (list != null)
                this.list.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return (list != null && list.size() >= i + 1) ? list.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, final ViewGroup viewGroup) {
            if (view == null) {
                view = inflater.inflate(R.layout.pay_mode_item, viewGroup, false);
            }
            Paymode paymode = list.get(i);
            if (paymode != null) {
                TextView tv = (TextView) view;
                tv.setText(paymode.description);
            }
            return view;
        }
    }

    /**
     * A pay and deposit count pair with its description built once in the constructor; toString
     * returns that text, which the wheel's selected item and the label show.
     */
    class Paymode {
        int payTimes;
        int depositTimes;
        String description;

        public Paymode(int payTimes, int depositTimes) {
            this.payTimes = payTimes;
            this.depositTimes = depositTimes;
            description = buildDescription(depositTimes, payTimes);
        }

        @Override
        public String toString() {
            return description;
        }
    }
}
