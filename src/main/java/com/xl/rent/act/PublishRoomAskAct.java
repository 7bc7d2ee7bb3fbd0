/*
 * Lets a tenant create or edit a room-seeking request, held in one RoomSeek.Builder that every
 * input writes into. parseIntent picks edit mode when a RoomSeek is passed, copying it into the
 * builder; otherwise it seeds a fresh builder with default rent mode, room count and check-in day.
 * The text fields, the rent-mode radio group, a shared bottom popup wheel for room count and
 * check-in time, and the region picker result all update the builder. Confirm validates the fields
 * and sends the built message through PubRoomLogic. The activity then waits for the
 * tenant.addOrUpdateRentalAsk event to open the success screen or show the error.
 */
package com.xl.rent.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennolin.renter.proto.CreateOrUpdateRoomSeekResp;
import com.fennolin.renter.proto.RentMode;
import com.fennolin.renter.proto.RoomSeek;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.business.PubRoomLogic;
import com.xl.rent.log.QLog;
import com.xl.rent.util.DialogUtil;
import com.xl.rent.util.TextUtil;
import com.xl.rent.util.Util;
import com.xl.rent.view.NotBrowEditText;
import com.xl.rent.view.wheelview.TosAdapterView;
import com.xl.rent.view.wheelview.TosGallery;
import com.xl.rent.view.wheelview.WheelView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布求租信息页面
 */
public class PublishRoomAskAct extends RentBaseAct implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Request code for the region picker; onActivityResult only handles results carrying this
     * code.
     */
    private static final int REQUEST_CODE_REGION_SELECT = 100;
    /**
     * Intent extra key under which a caller passes an existing RoomSeek; its presence switches the
     * page into edit mode.
     */
    public static final String KEY_ROOM_SEEK_INFO = "key_room_seek_info";

    // 修改求租信息是否是编辑模式
    private boolean isEditMode;
    private EditText mTitleView;
    private EditText mPriceView;
    private TextView mRegionView;
    private TextView mHousesView;
    private TextView mTVWordsNumber;
    private NotBrowEditText mExtraNoteView;
    private TextView mCheckInDayView;
    private View mRegionLine;
    private View mRoomsLine;
    private View mConfirmBtn;
    private NotBrowEditText mETPhone;
    private EditText mNick;

    private RadioGroup mRentmodeGroup;
    private LinearLayout mLLCheckInDay;
    private LinearLayout mLyNick;

    /**
     * Last rent mode chosen in the radio group; onCheckedChanged writes its value into the builder
     * on every change.
     */
    private RentMode mRentMode = RentMode.None;
    private WheelView mWheelView;
    private HouseTypeAdapter mHouseTypeAdapter;
    private HouseTypeAdapter mCheckInDayAdapter;
    private PopupWindow mPopWindowSelect;
    private Button mBtnSelect_Cancel;
    private Button mBtnSelect_Ok;
    /**
     * The form field the popup wheel is currently serving, either mHousesView or mCheckInDayView.
     * getSelectValue compares against it to decide which builder field to set.
     */
    private View mView;
    private boolean isShowSelect = false;
    /**
     * Single builder shared by all handlers. It is created in parseIntent, and every later step
     * assumes it is non-null.
     */
    private RoomSeek.Builder mRoomBuilder;
    private List<String> mHouseList;
    private List<String> mDayList;

    /**
     * True when the account has no usable nickname, so the typed contact name must be sent and the
     * account reloaded after publishing.
     */
    private boolean needUpdateNick = false;
    /**
     * Defaults used both to seed a new builder and, in checkShouldTips, to tell an untouched form
     * from an edited one.
     */
    private int default_rooms = 1;
    private String default_checkinday = "一周内";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_room_ask);

        // parseIntent must run before initView, because initView reads isEditMode and the
        // builder's rooms and checkInDay.
        parseIntent();
        initView();
    }

    private void parseIntent() {
        Intent data = getIntent();
        if (data != null) {
            Serializable obj = data.getSerializableExtra(KEY_ROOM_SEEK_INFO);
            // Any extra that is not a RoomSeek is treated like no extra and yields a fresh builder
            // with defaults.
            if (obj != null && obj instanceof RoomSeek) {
                isEditMode = true;
                RoomSeek room = (RoomSeek) obj;
                if (mRoomBuilder == null) {
                    // The builder is copied from the passed RoomSeek, so edits change the copy
                    // rather than the object in the intent.
                    mRoomBuilder = new RoomSeek.Builder(room);
                }
            } else {
                mRoomBuilder = new RoomSeek.Builder();
                mRoomBuilder.rentMode(RentMode.None.getValue());
                mRoomBuilder.rooms(default_rooms);
                mRoomBuilder.checkInDay(default_checkinday);
            }
        }
    }

    private void initView() {
        mTitleView = (EditText) findViewById(R.id.title);
        mPriceView = (EditText) findViewById(R.id.price);
        mRegionView = (TextView) findViewById(R.id.region_text);
        mRegionLine = findViewById(R.id.region_line);
        mHousesView = (TextView) findViewById(R.id.houses);
        mRoomsLine = findViewById(R.id.houses_line);
        mCheckInDayView = (TextView) findViewById(R.id.check_in_day);

        mTVWordsNumber = (TextView) findViewById(R.id.tv_words_number);
        mExtraNoteView = (NotBrowEditText) findViewById(R.id.desc);
        // The custom edit text is given the counter view and the value 400 for its word-count
        // display.
        mExtraNoteView.setWordsNumber(mTVWordsNumber, 400);

        mLLCheckInDay = (LinearLayout) findViewById(R.id.ll_check_in_day);
        mConfirmBtn = findViewById(R.id.btn_confirm);
        mRentmodeGroup = (RadioGroup) findViewById(R.id.rent_mode);
        mNick = (EditText) findViewById(R.id.et_nick);
        mETPhone = (NotBrowEditText) findViewById(R.id.et_phone);
        mLyNick = (LinearLayout) findViewById(R.id.layout_nick);

        // The text watcher from TextUtil is attached so the price field is kept from starting with
        // a zero.
        mPriceView.addTextChangedListener(TextUtil.unableZeroBeginTextWatcher(mPriceView));
        mConfirmBtn.setOnClickListener(this);
        mRoomsLine.setOnClickListener(this);
        mRegionLine.setOnClickListener(this);
        mLLCheckInDay.setOnClickListener(this);

        mRentmodeGroup.setOnCheckedChangeListener(this);

        String nick = AccountInfoLogic.getInstance().getUser().nickName;
        // A missing nickname or the anonymous placeholder makes the contact field editable and
        // requires it on submit.
        if (TextUtils.isEmpty(nick) || nick.equals("匿名")) {
            mNick.setEnabled(true);
            needUpdateNick = true;
        } else {
            mNick.setEnabled(false);
            mNick.setText(nick);
            needUpdateNick = false;
        }

        String phone = AccountInfoLogic.getInstance().getUser().phone;
        if (TextUtils.isEmpty(phone)) {
            mETPhone.setEnabled(true);
        } else {
            mETPhone.setEnabled(false);
            mETPhone.setText(phone);
        }

        if (isEditMode) {
            // Edit mode always locks the nickname field and skips the contact update, whatever the
            // account check above set.
            needUpdateNick = false;
            mNick.setEnabled(false);
            mTitleBar.setTitleName("编辑求租信息");
            if (mRoomBuilder.rentMode != null) {
                // Checking a radio button fires onCheckedChanged, which writes the same rent mode
                // back into the builder.
                if (mRoomBuilder.rentMode.intValue() == RentMode.Share.getValue())
                    mRentmodeGroup.check(R.id.rent_mode_joint);
                else if (mRoomBuilder.rentMode.intValue() == RentMode.Whole.getValue())
                    mRentmodeGroup.check(R.id.rent_mode_entire);
                else
                    mRentmodeGroup.check(R.id.rent_mode_none);
            }
            if (mRoomBuilder.price != null)
                mPriceView.setText(mRoomBuilder.price + "");
            if (mRoomBuilder.region != null)
                mRegionView.setText(buildRegionStr(mRoomBuilder.region, mRoomBuilder.subRegions));
            if (mRoomBuilder.title != null)
                mTitleView.setText(mRoomBuilder.title);
            if (mRoomBuilder.checkInDay != null)
                mCheckInDayView.setText(mRoomBuilder.checkInDay);
            if (mRoomBuilder.extraNote != null)
                mExtraNoteView.setText(mRoomBuilder.extraNote);
            if (mRoomBuilder.rooms != null)
                mHousesView.setText(buildDescription(mRoomBuilder.rooms.intValue()));
        } else {
            // Outside edit mode the builder always holds the defaults from parseIntent, so these
            // values need no null check.
            mCheckInDayView.setText(mRoomBuilder.checkInDay);
            mHousesView.setText(buildDescription(mRoomBuilder.rooms.intValue()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_check_in_day:
                // The popup must be initialised before filling, because the wheel view the fill
                // method uses is created on first show.
                initPopupWindowsSelect(mCheckInDayView);
                fillCheckInDayData();
                break;
            case R.id.btn_confirm:
                fillData();
                break;
            case R.id.region_line: {
                Intent intent = new Intent();
                intent.setClass(PublishRoomAskAct.this, RegionSelectAct1.class);
                // The region picker is opened in choose mode; its answer arrives in
                // onActivityResult under REQUEST_CODE_REGION_SELECT.
                intent.putExtra("choosemode", true);
                startActivityForResult(intent, REQUEST_CODE_REGION_SELECT);
            }
                break;
            case R.id.houses_line:
                if (!isShowSelect) {
                    initPopupWindowsSelect(mHousesView);
                    fillWheelData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the wheel's selected item and writes it into the builder field that matches the target
     * view. A position of -1, passed by the OK button, means the wheel's current selection is
     * used; an item click passes the clicked position instead.
     */
    private void getSelectValue(View tag, int position) {
        Object obj = mWheelView.getSelectedItem();
        if (position == -1)
            position = mWheelView.getSelectedItemPosition();
        if (obj != null && obj instanceof String) {
            String str = (String) obj;
            if (tag == mHousesView) {
                QLog.d(this, "strhouse" + str);
                // Positions 0 to 4 are stored as the room count itself; any later position is
                // stored as -4. For example, position 2 gives 2 rooms, and position 6 gives -4.
                if (position < 5)
                    mRoomBuilder.rooms(position);
                else
                    mRoomBuilder.rooms(-4);
                mHousesView.setText(str);
            } else if (tag == mCheckInDayView) {
                QLog.d(this, "strday" + str);
                // The stored check-in value comes from mDayList by position, so the position must
                // be inside that five-entry list.
                mRoomBuilder.checkInDay(mDayList.get(position));
                mCheckInDayView.setText(str);
            }
        }
    }

    private void confirm() {
        showProgress("求租信息正在发布中，请稍后...");
        // Province and city are always set to the same fixed strings just before building, so the
        // form never supplies them.
        mRoomBuilder.province("广东省");
        mRoomBuilder.city("深圳市");
        PubRoomLogic.getInstance().pubRoomSeek(mRoomBuilder.build());
    }

    /**
     * Maps a room label back to the number buildDescription produces: the unlimited label gives 0,
     * the one to four room labels give 1 to 4, and any other text gives -4.
     */
    private int getRooms(String rooms) {
        if (rooms.equals("不限"))
            return 0;
        else if (rooms.equals("一房"))
            return 1;
        else if (rooms.equals("二房"))
            return 2;
        else if (rooms.equals("三房"))
            return 3;
        else if (rooms.equals("四房"))
            return 4;
        else
            return -4;

    }

    /**
     * 发布求租信息
     */
    private void fillData() {
        // Runs the checks in order and stops at the first failure with a toast; the builder is
        // only changed once every check passes, apart from contactMan.
        String title = mTitleView.getText().toString().trim();
        String price = mPriceView.getText().toString().trim();
        String region = mRegionView.getText().toString().trim();
        String checkInDay = mCheckInDayView.getText().toString().trim();
        String extraNote = mExtraNoteView.getText().toString().trim();
        String rooms = mHousesView.getText().toString().trim();
        String nick = mNick.getText().toString().trim();

        // The contact name is checked before all other fields and written to the builder at once
        // when present.
        if (needUpdateNick) {
            if (TextUtils.isEmpty(nick)) {
                App.showToast("联系人不能为空!");
                return;
            }
            mRoomBuilder.contactMan(nick);
        }

        if (TextUtils.isEmpty(title))
            App.showToast("请填写标题");
        else if (Util.notBlankOrNewLine(title) <= 0) {
            App.showToast("标题不能为空!");
            mTitleView.setText("");
        } else if (TextUtils.isEmpty(price))
            App.showToast("请填写租金");
        else {
            try {
                // Text such as "12a" makes parseInt throw, which the catch below reports as not
                // numeric. A value of 100000 is rejected, while 99999 passes.
                int p = Integer.parseInt(price);

                if (p > 99999) {
                    App.showToast("租金预算不能多于10万");
                    return;
                } else if (p < 0) {
                    App.showToast("租金预算必须大于0");
                    return;
                }
            } catch (Exception e) {
                App.showToast("租金必须是数字");
                return;
            }

            if (TextUtils.isEmpty(region))
                App.showToast("请选择区域");
            else if (TextUtils.isEmpty(checkInDay))
                App.showToast("请填写入住时间");
            else if (TextUtils.isEmpty(extraNote) || Util.notBlankOrNewLine(extraNote) < 10) {
                App.showToast("描述不能为空! 并且不少于10个字");
            } else {
                // The room count is taken again from the displayed label, replacing whatever
                // getSelectValue stored from the wheel position.
                mRoomBuilder.rooms(getRooms(rooms));
                mRoomBuilder.title(title);
                mRoomBuilder.extraNote(extraNote);
                mRoomBuilder.checkInDay(checkInDay);
                // Parsing a second time cannot fail, because the same text already parsed above.
                mRoomBuilder.price(Integer.parseInt(price));

                confirm();
            }
        }
    }

    /**
     * Reports whether leaving would lose input. It returns false only when title, price, region
     * and note are empty, the check-in day is empty or the default, and the room label maps to
     * default_rooms.
     */
    boolean checkShouldTips() {
        String title = mTitleView.getText().toString();
        String price = mPriceView.getText().toString();
        String region = mRegionView.getText().toString();
        String checkInDay = mCheckInDayView.getText().toString();
        String extraNote = mExtraNoteView.getText().toString();
        String rooms = mHousesView.getText().toString();

        // 只要有内容已填写或与默认值不同,就需要提示
        return !(TextUtils.isEmpty(title) && TextUtils.isEmpty(price) && TextUtils.isEmpty(region)
                && (TextUtils.isEmpty(checkInDay) || default_checkinday.equals(checkInDay))
                && TextUtils.isEmpty(extraNote) && getRooms(rooms) == default_rooms);

    }

    /**
     * The event name must match the one onEvent compares against, or the publish result is never
     * handled.
     */
    @Override
    public String[] monitorEvents() {
        return new String[] {
            "tenant.addOrUpdateRentalAsk"
        };
    }

    @Override
    public void onEvent(String methodName, boolean isSuc, String errInfom, Object[] params) {
        super.onEvent(methodName, isSuc, errInfom, params);

        if (methodName.equals("tenant.addOrUpdateRentalAsk")) {
            dismissProgress();
            if (isSuc) {
                // On success the response's roomSeek is forwarded as seek_id together with the
                // edit flag, and this page finishes so back does not return to the form.
                CreateOrUpdateRoomSeekResp result = (CreateOrUpdateRoomSeekResp) params[0];
                Intent intent = new Intent(PublishRoomAskAct.this, PublishRoomAskSuccAct.class);
                intent.putExtra("seek_id", result.roomSeek);
                intent.putExtra("is_edit", isEditMode);
                startActivity(intent);
                finish();
                // The account is reloaded only when a new contact name was sent, so the stored
                // nickname picks it up.
                if (needUpdateNick)
                    AccountInfoLogic.getInstance().getAccountData();
            } else {
                showToast(errInfom);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group != null) {
            // The group's current checked id is read rather than the checkedId argument. An id
            // outside the three buttons leaves mRentMode unchanged, and that value is still
            // written again.
            int selectedId = group.getCheckedRadioButtonId();
            switch (selectedId) {
                case R.id.rent_mode_none:
                    mRentMode = RentMode.None;
                    break;
                case R.id.rent_mode_joint:
                    mRentMode = RentMode.Share;
                    break;
                case R.id.rent_mode_entire:
                    mRentMode = RentMode.Whole;
                    break;
                default:
                    break;
            }
            mRoomBuilder.rentMode(mRentMode.getValue());
        }
    }

    /**
     * Shows the shared bottom popup for the given field. The popup, its buttons and the wheel are
     * built only on the first call, and later calls just retarget mView and show it again.
     */
    private void initPopupWindowsSelect(View tag) {
        mView = tag;
        if (mPopWindowSelect == null) {
            View contentView = getLayoutInflater().inflate(R.layout.popup_select, null);
            mPopWindowSelect = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, false);
            mBtnSelect_Cancel = (Button) contentView.findViewById(R.id.btn_cancel);
            mBtnSelect_Ok = (Button) contentView.findViewById(R.id.btn_ok);
            mWheelView = (WheelView) contentView.findViewById(R.id.wheelview_user);
            // The fixed 750 pixel height replaces the MATCH_PARENT height passed to the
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
                    // Passing -1 makes getSelectValue use the wheel's current selection.
                    getSelectValue(mView, -1);
                    mPopWindowSelect.dismiss();
                }
            });
            mWheelView.setOnItemClickListener(new TosAdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(TosAdapterView<?> parent, View view, int position, long id) {
                    getSelectValue(mView, position);
                    mPopWindowSelect.dismiss();
                }
            });
        }
        mPopWindowSelect.setAnimationStyle(android.R.style.Animation_InputMethod);
        mPopWindowSelect.setFocusable(false);
        mPopWindowSelect.setOutsideTouchable(false);
        mPopWindowSelect.setBackgroundDrawable(new BitmapDrawable());
        mPopWindowSelect.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindowSelect.showAtLocation(tag, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 房型加载
     */
    private void fillWheelData() {
        // Each list and adapter is built once and reused; the shared wheel is switched between the
        // two adapters on each show.
        if (mHouseTypeAdapter == null) {
            mHouseList = new ArrayList<String>();

            // Every integer in the house_type array resource becomes one label through
            // buildDescription. The order of that array therefore decides which wheel position
            // maps to which count in getSelectValue.
            int hourseTypes[] = getResources().getIntArray(R.array.house_type);
            HouseType houseTypeTemp[] = new HouseType[hourseTypes.length];
            for (int i = 0; i < houseTypeTemp.length; i++) {
                houseTypeTemp[i] = new HouseType(hourseTypes[i]);
                mHouseList.add(new HouseType(hourseTypes[i]).toString());
            }
            mHouseTypeAdapter = new HouseTypeAdapter(mHouseList);
        }
        mWheelView.setAdapter(mHouseTypeAdapter);
    }

    private void fillCheckInDayData() {
        if (mCheckInDayAdapter == null) {
            // The order of these five labels matters, because getSelectValue indexes this list by
            // wheel position.
            mDayList = new ArrayList<String>();
            mDayList.add("三天内");
            mDayList.add("一周内");
            mDayList.add("两周内");
            mDayList.add("一个月内");
            mDayList.add("一个月以上");

            mCheckInDayAdapter = new HouseTypeAdapter(mDayList);
        }
        mWheelView.setAdapter(mCheckInDayAdapter);
    }

    /**
     * Pairs a room count with its label; toString returns the label, which is what the wheel list
     * stores.
     */
    class HouseType {
        int rooms;
        String desc;

        public HouseType(int rooms) {
            super();
            this.rooms = rooms;
            this.desc = buildDescription(rooms);
        }

        @Override
        public String toString() {
            return desc;
        }
    }

    /**
     * Turns a room count into a label. A negative count gives the more-than-four label, 0 gives
     * the unlimited label, and for example 3 gives Util.getNumStr(3) followed by the room suffix.
     */
    static String buildDescription(int rooms) {
        if (rooms < 0)
            return "四房以上";
        else if (rooms == 0)
            return "不限";
        else
            return Util.getNumStr(rooms) + "房";
    }

    /**
     * Shows a list of strings in the wheel as fixed-height centred TextViews; it serves both the
     * room list and the day list.
     */
    private class HouseTypeAdapter extends BaseAdapter {
        private int mHeight = 40;
        private List<String> mData = null;

        public HouseTypeAdapter(List<String> data) {
            super();
            // The density is cast to int before multiplying, so a density of 2.75 gives 2 times
            // 40, or 80 pixels.
            mHeight = (int) getResources().getDisplayMetrics().density * mHeight;
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows get their size, text style and holder once; recycled rows reuse the holder
            // stored in the view's tag.
            if (convertView == null) {
                convertView = new TextView(PublishRoomAskAct.this);
                holder = new ViewHolder(convertView);
                convertView.setLayoutParams(new TosGallery.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
                holder.mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16); // 设置TextView的字号
                holder.mTvContent.setTextColor(0xff000000); // 设置TextView字体颜色
                holder.mTvContent.setGravity(Gravity.CENTER); // 设置TextView的内容居中
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String data = (String) mData.get(position);
            holder.mTvContent.setText(data);
            return convertView;
        }

        class ViewHolder {
            TextView mTvContent;

            /**
             * The holder stores itself as the view's tag so getView can recover it when the view
             * is recycled.
             */
            public ViewHolder(View view) {
                this.mTvContent = (TextView) view;
                view.setTag(this);
            }
        }
    }

    /**
     * Joins a region and its sub-regions as region, a space, then the sub-regions separated by
     * slashes. For example, R with [a, b] becomes "R a" then "R a/b/"; the trailing slash is
     * deleted, leaving "R a/b". A null or empty list returns the region alone.
     */
    static String buildRegionStr(String region, List<String> subRegion) {
        String region_str = null;
        if (subRegion != null && subRegion.size() > 0) {
            StringBuffer sb = new StringBuffer(region + " ");
            for (String str : subRegion) {
                sb.append(str).append("/");
            }
            sb.deleteCharAt(sb.length() - 1);
            region_str = sb.toString();
        } else {
            region_str = region;
        }
        return region_str;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result is handled; a cancelled picker leaves the region fields
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_REGION_SELECT:
                    String region = data.getStringExtra("region");
                    String subReg = data.getStringExtra("subRegion");
                    // The slash-joined sub-region string is split back into a list, so "a/b"
                    // becomes [a, b] before it goes into the builder.
                    String[] rr = subReg.split("/");
                    ArrayList<String> regin = new ArrayList<String>();

                    for (int i = 0; i < rr.length; i++) {
                        regin.add(rr[i]);
                    }
                    mRoomBuilder.region(region);
                    mRoomBuilder.subRegions(regin);
                    // The displayed text uses the same region, space and slash format that
                    // buildRegionStr produces in edit mode.
                    mRegionView.setText(region + " " + subReg);
                    break;
            }
        }
    }

    @Override
    public void backClick() {
        // The title-bar back action and the system back key behave alike. Discarding closes the
        // page with the slide-out animation, cancelling keeps the form open, and an untouched form
        // closes without asking.
        if (checkShouldTips())
            DialogUtil.showMsgInfoDialog(this, new DialogUtil.DismissClickListener() {
                @Override
                public void okClick() {
                    finish();
                    overridePendingTransition(0, R.anim.base_slide_right_out);
                }

                @Override
                public void cancelClick() {
                }
            }, "是否放弃此次编辑?", "放弃", "取消");
        else
            super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The same discard check as backClick, applied to the hardware back key.
        if (checkShouldTips())
            DialogUtil.showMsgInfoDialog(this, new DialogUtil.DismissClickListener() {
                @Override
                public void okClick() {
                    finish();
                    overridePendingTransition(0, R.anim.base_slide_right_out);
                }

                @Override
                public void cancelClick() {
                }
            }, "是否放弃此次编辑?", "放弃", "取消");
        else
            super.onBackPressed();
    }
}
