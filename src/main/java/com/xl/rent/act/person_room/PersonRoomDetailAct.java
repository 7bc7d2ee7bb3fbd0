/*
 * Shows the detail page of one sublet room listing: it requests the listing by id, then fills the
 * poster header, feature tags, description, photo list, the row of users who collected it and a
 * bottom action bar from the reply. Every server reply, whether detail, praise, collect or delete,
 * comes back through the single iNetCallback, which branches on the command string of the request.
 * Successful changes re-request the detail so the page is rebuilt from fresh data, and broadcast a
 * notify_updata event for other screens. mRoomDetail holds the last accepted reply and is read by
 * the click handlers, the adapters and the share setup, so those actions assume a detail has
 * already loaded. Group chat goes through the IM SDK: join the group if it is not cached locally,
 * fetch its details, then open the chat screen.
 */
package com.xl.rent.act.person_room;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;
import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.CollectRoomId;
import com.fennolin.renter.proto.CollectionRoomReq;
import com.fennolin.renter.proto.CollectionRoomType;
import com.fennolin.renter.proto.PersonalUser;
import com.fennolin.renter.proto.RentSimpleUserInfo;
import com.fennolin.renter.proto.SubletActionType;
import com.fennolin.renter.proto.SubletDetailReq;
import com.fennolin.renter.proto.SubletDetailResp;
import com.fennolin.renter.proto.SubletItem;
import com.fennolin.renter.proto.SubletReq;
import com.fennolin.renter.proto.SubletUserAction;
import com.fennolin.renter.proto.SubletUserActionReq;
import com.fennolin.renter.proto.SubletUserActionType;
import com.xl.im.activity.ChatNewActivity;
import com.xl.im.c2c.UserInfoManagerNew;
import com.xl.im.utils.GroupInfo;
import com.xl.im.utils.ImErrorCodeUtil;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.RunProfile;
import com.xl.rent.act.RentBaseAct;
import com.xl.rent.act.own.info.MyselfInfoAct;
import com.xl.rent.act.photo.PhotoGalleryActivity;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.business.CollectLogic;
import com.xl.rent.business.ImLogic;
import com.xl.rent.business.UserLogic;
import com.xl.rent.entity.XLConfigEntity;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.net.INetCallback;
import com.xl.rent.net.INetUiThreadCallBack;
import com.xl.rent.net.Request;
import com.xl.rent.net.ServerApi;
import com.xl.rent.util.DialogUtil;
import com.xl.rent.util.ImgUtil;
import com.xl.rent.util.PhotoUtils;
import com.xl.rent.util.TextUtil;
import com.xl.rent.util.TimeUtils;
import com.xl.rent.util.UmengUtil;
import com.xl.rent.util.Util;
import com.xl.rent.util.XLConfigObj;
import com.xl.rent.view.XlLoadingView;
import com.xl.rent.view.recycler_view.ImgGridLayoutManager;
import com.xl.rent.web.WebEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人房源详情页面
 */
public class PersonRoomDetailAct extends RentBaseAct implements View.OnClickListener {
    private static final String TAG = "RoomDetailAct";
    /**
     * Intent extra key that carries the room id as a long; onCreate reads it.
     */
    public static final String KEY_ROOM_DETAIL_ID = "Key_RoomDetail";
    /**
     * Request code for the edit screen; onActivityResult re-requests the detail when that screen
     * returns.
     */
    private static int START_EDIT = 10;
    /**
     * Result code set just before finishing after a successful delete, so the caller can tell that
     * its list changed.
     */
    public static int NEED_UPDATA_DATA = 100;

    /**
     * Views of the collectors section: the count label, a head-image grid that shows at most four
     * users, and a "see all" link that is visible only when more than four users collected.
     */
    public LinearLayout mLLWantRentLayout;
    public RecyclerView mRVAllPerson;
    public TextView mTVWantPerson;
    public TextView mTVLookAllPerson;
    //Fixme 变量命名区分
    private SimpleDraweeView mSDVAvatar;
    private TextView mTVNickName;
    private TextView mTVCreateData;
    private TextView mTVAddress;
    //Fixme 变量命名区分
    private TextView mTVPrice;
    public TextView mTVPraise;
    public TextView mTVCollect;
    public TextView mTVDesc;
    public LinearLayout mLLAllTag;
    /**
     * Four fixed tag slots; reBuildRoomInfo fills them from item.features in order, and any
     * feature past the fourth has no slot.
     */
    public TextView mTVTag1;
    public TextView mTVTag2;
    public TextView mTVTag3;
    public TextView mTVTag4;
    public TextView mTVLookAllDesc;
    public RecyclerView mGVImg;
    public ImageView mIVPraise;
    public LinearLayout mLLPraise;
    public RelativeLayout mRLCollect;
    public ImageView mIVCollect;
    public RelativeLayout mRLShare;
    public ImageView mIVShare;
    public RelativeLayout mRLEdit;
    public ImageView mIVEdit;
    public LinearLayout mRLDelete;
    public ImageView mIVDelete;
    public Button mBTStartOneChat;
    public Button mBTStartGroupChat;
    public View mPerson1;
    public View mPerson2;
    public View mPerson3;
    public View mPerson4;
    /**
     * Sends every command for this page; all replies go to iNetCallback.
     */
    protected ServerApi serverApi = new ServerApi();
    /**
     * Room being shown; onCreate replaces it with the intent extra and falls back to DEBUG_ROOM_ID
     * when the extra is absent. Detail replies for any other item id are dropped.
     */
    private long mRoomId = 1520;
    /**
     * Last accepted detail reply, null until the first one arrives. Click handlers, both adapters
     * and the share setup read it directly, so they assume a detail has loaded.
     */
    private SubletDetailResp mRoomDetail = null;
    /**
     * Whether the description is expanded; the "see all" link toggles it.
     */
    private boolean isOpenDesc = false;
    private ScrollView mSV;
    private XlLoadingView mLoading;
    /**
     * Bottom action bar. It is set INVISIBLE rather than GONE while loading or after an error, so
     * it keeps its space in the layout.
     */
    private LinearLayout mLLEditArea;
    public static final long DEBUG_ROOM_ID = 1520;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_room_detail);
        Intent intent = getIntent();
        // With no intent, mRoomId keeps its initial value.
        if (intent != null)
            mRoomId = intent.getLongExtra(KEY_ROOM_DETAIL_ID, DEBUG_ROOM_ID);
        // The request is sent before initViews binds the views, so the reply handler depends on
        // arriving after onCreate has returned.
        getNetData();
        initViews();
    }

    /**
     * Requests the room detail by mRoomId. It runs on create, on a retry tap, after each
     * successful praise or collect, and when the edit screen returns; the reply lands in the
     * tenant.subletDetail branch of iNetCallback.
     */
    public void getNetData() {
        SubletDetailReq build = new SubletDetailReq.Builder().id(mRoomId).build();
        serverApi.sendCmd("tenant.subletDetail", build, iNetCallback);
    }

    /**
     * Binds each view group and puts the page in its loading state. The title bar's second icon,
     * which icon2Click turns into the report entry, is shown only when the config's report enable
     * value equals 1; any other value hides it.
     */
    private void initViews() {
        initPersonInfo();
        initLoading();
        initRoomInfo();
        initWantRentPersons();
        initButtom();
        XLConfigEntity config = XLConfigObj.getInstance().configEntity;
        if (config.features.report.enable.intValue() == 1) {
            mTitleBar.setIcon2Visibility(View.VISIBLE);
        } else {
            mTitleBar.setIcon2Visibility(View.GONE);
        }
    }

    /**
     * For a logged-in user, opens WebEntry on the configured report URL with the room id added as
     * a query string. For example, a report_url of ".../report" and room 42 give
     * ".../report?id=42".
     */
    @Override
    public void icon2Click() {
        super.icon2Click();
        if (isLogin()) {
            MobclickAgent.onEvent(this, "subletInfo_report");
            Intent webEntry = new Intent(this, WebEntry.class);
            XLConfigEntity config = XLConfigObj.getInstance().configEntity;
            String url = config.features.report.report_url;
            url += "?" + "id=" + mRoomId;
            webEntry.putExtra("param_url", url);
            startActivity(webEntry);
        }
    }

    /**
     * One reply handler for every command this page sends. It dismisses any progress dialog first,
     * then branches on the command of the original request, not on anything in the reply.
     */
    INetCallback iNetCallback = new INetUiThreadCallBack() {
        @Override
        public void onResp(Request req, Packet resp) {
            Packet rpkt = req.packet;
            String cmd = rpkt.cmd;
            dismissProgress();
            if (cmd.equals("tenant.subletDetail")) {
                // A ret of 0 means success. Any other value hides the content, shows the retry
                // view and the error text.
                if (resp.ret == 0) {
                    mSV.setVisibility(View.VISIBLE);
                    mLLEditArea.setVisibility(View.VISIBLE);
                    mLoading.hide();
                    SubletDetailResp c_resp = serverApi.getResp(resp, SubletDetailResp.class);
                    // The page is already visible at this point, so a reply whose item id is not
                    // mRoomId leaves the earlier data and views as they were.
                    if (!(mRoomId == c_resp.item.id)) {
                        return;
                    }
                    mRoomDetail = c_resp;
                    // initShare reads mRoomDetail, so it must run after the assignment above.
                    initShare();
                    //新页面发布成功之后动态更新页面
                    reBuildViewsFromData();
                } else {
                    mSV.setVisibility(View.GONE);
                    mLLEditArea.setVisibility(View.INVISIBLE);
                    mLoading.showRefresh();
                    showToast(resp.error);
                }
            } else if (cmd.equals("tenant.subletUserAction")) {
                if (resp.ret == 0) {
                    // 注意需要通知其他模块业务数据被修改
                    getNetData();
                    // The event carries mRoomDetail.item as it is held at this moment, alongside
                    // the refetch started just above.
                    UiObserverManager.getInstance().dispatchEvent("notify_updata", true, "", new Object[]{new Updata(Updata.UPDATA, mRoomDetail.item)});
                } else {
                    showToast(resp.error);
                }
            } else if (cmd.equals("tenant.subletRoom")) {
                if (resp.ret == 0) {
                    App.showToast("删除成功!");
                    // setResult must come before finish so the caller receives NEED_UPDATA_DATA.
                    setResult(NEED_UPDATA_DATA);
                    UiObserverManager.getInstance().dispatchEvent("notify_updata", true, "", new Object[]{new Updata(Updata.DELETE, mRoomDetail.item)});
                    finish();
                } else {
                    showToast(resp.error);
                }
            }else if (cmd.equals("tenant.collectionRoom")) {
                // Collect replies go to CollectLogic whatever their ret value; after that the page
                // broadcasts an update and re-requests the detail.
                CollectLogic.getInstance().onCollectRoom(req, resp);
                UiObserverManager.getInstance().dispatchEvent("notify_updata", true, "", new Object[]{new Updata(Updata.UPDATA, mRoomDetail.item)});
                getNetData();
            }
        }
    };
    /**
     * Sets up the share panel that the share button opens later. The link is the share base URL
     * plus the item's genId, the text is the listing description, the title names the poster, and
     * the poster's avatar becomes the image when it has a head URL. With no detail loaded, a fixed
     * platform description is used with a null URL and no image.
     */
    public void initShare(){
        String nickName = "";
        String description = "悦居是为都市白领所打造的一个高效解决租房需求的平台，提供给用户最真实、最快捷、最精准的房源信息，房源信息智能匹配，为白领提供不同于以往的有趣租房体验。";
        String url = null;
        String title = "";
        UMImage image =null;
        if(mRoomDetail != null){
            SubletItem item = mRoomDetail.item;
            if (item != null) {
                url = RunProfile.Share_room_Url.getVal() + item.genId;
                description = item.subletDesc;
                nickName = mRoomDetail.item.subleter.nick + "发布了一个不错的房源，快来看看吧";
            }
            if(!TextUtils.isEmpty(item.subleter.headUrl)){
                // The avatar URL is built by wrapping the stored key in ImgUtil's prefix and size
                // postfix.
                image = new UMImage(this, ImgUtil.urlPrefix + item.subleter.headUrl+ ImgUtil.urlSizePostfix);
            }
        }
        UmengUtil util = new UmengUtil();
        util.initShare(this,description,url,image,nickName);
    }


    /**
     * The header views sit inside the persion_info container, so they are looked up from that view
     * and not from the activity root.
     */
    private void initPersonInfo() {
        View dealerInfo = findViewById(R.id.persion_info);
        mSDVAvatar = (SimpleDraweeView) dealerInfo.findViewById(R.id.sdv_avatar);
        mTVNickName = (TextView) dealerInfo.findViewById(R.id.tv_nickname);
        mTVCreateData = (TextView) dealerInfo.findViewById(R.id.tv_create_data);
    }

    /**
     * Starts in the loading state: content hidden and action bar invisible. Tapping the loading
     * view re-sends the detail request, which is the retry path once an error has switched it to
     * the refresh state.
     */
    private void initLoading(){
        mSV = (ScrollView) findViewById(R.id.scrollView);
        mLoading = (XlLoadingView)findViewById(R.id.loading);
        mLLEditArea = (LinearLayout)findViewById(R.id.buttom);
        mLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             getNetData();
            }
        });
        mSV.setVisibility(View.GONE);
        mLLEditArea.setVisibility(View.INVISIBLE);
        mLoading.showLoading();
    }

    private void initWantRentPersons() {
        mTVWantPerson = (TextView) findViewById(R.id.tv_want_person);
        mTVLookAllPerson = (TextView)findViewById(R.id.tv_look_all_person);
        mRVAllPerson = (RecyclerView) findViewById(R.id.rv_img_head);
        mLLWantRentLayout = (LinearLayout) findViewById(R.id.ll_want_person_layout);
    }

    /**
     * Only binds views. reBuildButtom attaches the listeners after a detail arrives, so the bar
     * cannot fire actions that need mRoomDetail before then.
     */
    private void initButtom() {
        mTVPraise = (TextView) findViewById(R.id.tv_praise);
        mIVPraise = (ImageView) findViewById(R.id.iv_praise);
        mLLPraise = (LinearLayout) findViewById(R.id.ll_praise);
        mRLCollect = (RelativeLayout) findViewById(R.id.rl_collect);
        mIVCollect = (ImageView) findViewById(R.id.iv_collect);
        mTVCollect = (TextView) findViewById(R.id.tv_collect);
        mRLShare = (RelativeLayout) findViewById(R.id.rl_share);
        mIVShare = (ImageView) findViewById(R.id.iv_share);
        mRLEdit = (RelativeLayout) findViewById(R.id.rl_edit);
        mIVEdit = (ImageView) findViewById(R.id.iv_edit);
        mRLDelete = (LinearLayout) findViewById(R.id.rl_delete);
        mIVDelete = (ImageView) findViewById(R.id.iv_delete);
        mBTStartOneChat = (Button) findViewById(R.id.btn_start_one_chat);
        mBTStartGroupChat = (Button) findViewById(R.id.btn_start_group_chat);
    }

    private void initRoomInfo() {
        mTVDesc = (TextView) findViewById(R.id.tv_desc);
        mLLAllTag = (LinearLayout) findViewById(R.id.ll_tag);
        mTVTag1 = (TextView) findViewById(R.id.tv_tag1);
        mTVTag2 = (TextView) findViewById(R.id.tv_tag2);
        mTVTag3 = (TextView) findViewById(R.id.tv_tag3);
        mTVTag4 = (TextView) findViewById(R.id.tv_tag4);
        mTVLookAllDesc = (TextView) findViewById(R.id.tv_look_all_desc);
        mGVImg = (RecyclerView) findViewById(R.id.gv_img);
        // The "see all" link is the only view in this group that gets its listener before any data
        // arrives.
        mTVLookAllDesc.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the event names passed to the base class. onEvent below has an empty body, so none
     * of these events changes this page.
     */
    @Override
    public String[] monitorEvents() {
        return new String[]{"tenant.subletDetail", "tenant.subletRoom","tenant.subletUserAction","local.HeadImgChanged"};
    }

    @Override
    public void onEvent(String name, boolean isok, String info, Object[] objs) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * @desc 利用数据动态构建界面
     */
    private void reBuildViewsFromData() {
        // Nothing changes until a detail has loaded. Each section reads the same SubletItem.
        if (mRoomDetail != null) {
            SubletItem item = mRoomDetail.item;
            reBuildPersonInfo(item);
            reBuildRoomInfo(item);
            reBuildWantRentPersons(item);
            reBuildButtom(item);
        }
    }

    /**
     * Uses the head_defult placeholder when the item has no subleter. Tapping the avatar opens the
     * poster's profile through startUserInfoAct, which sends the current user to their own profile
     * screen instead.
     */
    private void reBuildPersonInfo(SubletItem item) {
        if (item.subleter != null) {
            ImgUtil.displayImg(mSDVAvatar, item.subleter.headUrl, R.mipmap.head_defult);
        } else {
            ImgUtil.displayImg(mSDVAvatar, null, R.mipmap.head_defult);
        }
        mSDVAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(PersonRoomDetailAct.this,"subletInfo_Icon");
                startUserInfoAct(mRoomDetail.item.subleter);
            }
        });
        mTVNickName.setText(Util.replaceNull(null,item.subleter.nick));
        mTVCreateData.setVisibility(View.VISIBLE);
        // Shows the item's updateAt time, formatted by TimeUtils.
        mTVCreateData.setText(TimeUtils.convertTimeToFormat(item.updateAt));
    }
    /**
     * With wantNum at 0 or below, the whole section is hidden. Otherwise the label shows the
     * count; for example, wantNum 7 gives "已有7人收藏" and shows the "see all" link because 7 > 4,
     * while wantNum 3 hides the link. In both cases the grid adapter is built from the wantList
     * head URLs.
     */
    private void reBuildWantRentPersons(SubletItem item){
        if(item.wantNum<=0){
            mLLWantRentLayout.setVisibility(View.GONE);
            mTVWantPerson.setText("TA们想租");
            mRVAllPerson.setVisibility(View.GONE);
            mTVLookAllPerson.setVisibility(View.GONE);
        }
        else{
            mLLWantRentLayout.setVisibility(View.VISIBLE);
            mRVAllPerson.setVisibility(View.VISIBLE);
            mTVWantPerson.setText(Util.replaceNull(null,"已有"+ item.wantNum+"人收藏"));
            if(item.wantNum<=4){
                mTVLookAllPerson.setVisibility(View.GONE);
            }
            else{
                mTVLookAllPerson.setVisibility(View.VISIBLE);
            }
        }
        // Tapping the section does something only when wantNum exceeds 4; see the
        // ll_want_person_layout case in onClick.
        mLLWantRentLayout.setOnClickListener(this);
        //添加数据
        // RecyclerView相关设置
        int dp2px = PhotoUtils.dp2px(60, getResources());
        // Four-column grid; a 60dp value, converted to pixels, is passed to ImgGridLayoutManager.
        ImgGridLayoutManager manager = new ImgGridLayoutManager(this, 4,dp2px);
        mRVAllPerson.setLayoutManager(manager);
        List<String> imgs = new ArrayList<>();
        for(int i = 0;i<item.wantList.size();i++){
            imgs.add(item.wantList.get(i).headUrl);
        }

        // Head-image mode binds each nickname from wantList by position, so imgs must keep the
        // same order as wantList.
        mRVAllPerson.setAdapter(new ImgAdapter(imgs,true));
    }

    private void reBuildButtom(SubletItem item) {
        // Listeners are attached again on every rebuild, and each call replaces the view's earlier
        // listener.
        mRLShare.setOnClickListener(this);
        mLLPraise.setOnClickListener(this);
        mRLEdit.setOnClickListener(this);
        mRLDelete.setOnClickListener(this);
        mRLCollect.setOnClickListener(this);
        mBTStartGroupChat.setOnClickListener(this);
        mBTStartOneChat.setOnClickListener(this);
        //判断是否显示Edit,Delete和群组件
        PersonalUser user = AccountInfoLogic.getInstance().getUser();
        // Ownership test: 0 stands in for the uin when no one is logged in. The conditional mixes
        // an int with a Long, so both sides unbox and numbers are compared. A non-owner gets
        // one-to-one chat and collect, and the owner gets edit and delete.
        if(item.subleter.uin!=(user==null?0:user.uin)){
            mRLEdit.setVisibility(View.GONE);
            mRLDelete.setVisibility(View.GONE);
            mBTStartOneChat.setVisibility(View.VISIBLE);
            mRLCollect.setVisibility(View.VISIBLE);
        }
        else{
            mRLEdit.setVisibility(View.VISIBLE);
            mRLDelete.setVisibility(View.VISIBLE);
            mBTStartOneChat.setVisibility(View.GONE);
            mRLCollect.setVisibility(View.GONE);
        }
        // The collect state depends on whether the current user is in wantList: a red icon and
        // "取消" (cancel) when they are, a grey icon and "收藏" (collect) otherwise. The same test
        // picks the request that onClick sends.
        if(isExistUser(mRoomDetail.item.wantList,AccountInfoLogic.getInstance().getUser())){
            mIVCollect.setImageResource(R.mipmap.collect_red_solid);
            mTVCollect.setTextColor(getResources().getColor(R.color.collect_stlect));
            mTVCollect.setText("取消");
        }
        else{
            mIVCollect.setImageResource(R.mipmap.collect_gray);
            mTVCollect.setText("收藏");
            mTVCollect.setTextColor(getResources().getColor(R.color.collect_unstlect));
        }
    }

    private void reBuildRoomInfo(SubletItem item) {
        // The slots are reset to INVISIBLE first, so a rebuild with fewer features clears stale
        // tags. Feature i goes to slot i+1, and indices from 4 up match no case.
        if (item.features != null && item.features.size() != 0) {
            mLLAllTag.setVisibility(View.GONE);
            mTVTag1.setVisibility(View.INVISIBLE);
            mTVTag2.setVisibility(View.INVISIBLE);
            mTVTag3.setVisibility(View.INVISIBLE);
            mTVTag4.setVisibility(View.INVISIBLE);
            for (int i = 0; i < item.features.size(); i++) {
                switch (i) {
                    case 0:
                        mTVTag1.setText(item.features.get(i));
                        mTVTag1.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        mTVTag2.setText(item.features.get(i));
                        mTVTag2.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        mTVTag3.setText(item.features.get(i));
                        mTVTag3.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        mTVTag4.setText(item.features.get(i));
                        mTVTag4.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } else {
           mLLAllTag.setVisibility(View.GONE);
        }
        mTVLookAllDesc.setVisibility(View.GONE);
        mTVDesc.setText(TextUtil.replaceBlank(item.subletDesc));
        // Height for the image list is 250dp per image plus 5dp, converted to pixels; for example,
        // 3 images give 755dp. One column, so the images stack vertically.
        int dp2px = PhotoUtils.dp2px(item.images.size()*250+5, getResources());
        ImgGridLayoutManager manager = new ImgGridLayoutManager(this, 1,dp2px);
        mGVImg.setLayoutManager(manager);
        // Photo-mode adapter: every image is listed, and a tap opens the gallery at that index.
        mGVImg.setAdapter(new ImgAdapter(item.images));
    }

    /**
     * Turns each stored image key into a Uri through ImgUtil, then opens PhotoGalleryActivity with
     * the whole list and the tapped index.
     */
    private void viewRoomPhotos(List<String> imgUrl, int position) {
        ArrayList<Uri> data = new ArrayList<>();
        for (String uuid : imgUrl) {
            Uri uri = ImgUtil.getImageUrl(uuid);
            data.add(uri);
        }
        Intent intent = new Intent();
        intent.setClass(PersonRoomDetailAct.this, PhotoGalleryActivity.class);
        intent.putParcelableArrayListExtra("PhotoListPaths", data);
        intent.putExtra("PhotoListIndex", position);
        startActivity(intent);
    }

    /**
     * Click handler for every view that registers this activity. Most cases require isLogin()
     * first, and nearly all read mRoomDetail.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the share panel that initShare set up from the last detail reply.
            case R.id.rl_share:
                MobclickAgent.onEvent(this, "subletInfo_share");
                UmengUtil util = new UmengUtil();
                util.openShare(this);
                break;
            //收藏
            case R.id.rl_collect:
                if (isLogin()) {
                    // Whether the user is in wantList decides both the analytics event and the
                    // action type; for example, a user who is already in wantList sends a cancel.
                    MobclickAgent.onEvent(PersonRoomDetailAct.this, isExistUser(mRoomDetail.item.wantList, AccountInfoLogic.getInstance().getUser()) ? "subletInfo_uncollect" : "subletInfo_collect");
                    CollectRoomId roomId = new CollectRoomId.Builder().type(CollectionRoomType.subletRoom).roomGenId(mRoomDetail.item.genId).build();
                    CollectionRoomReq build = new CollectionRoomReq.Builder().collectRoomId(roomId).actionType(isExistUser(mRoomDetail.item.wantList, AccountInfoLogic.getInstance().getUser()) ? SubletUserActionType.cancel : SubletUserActionType.submit).build();
                    // The reply is handled in the tenant.collectionRoom branch, which re-requests
                    // the detail.
                    serverApi.sendCmd("tenant.collectionRoom", build, build, iNetCallback);
                }
                break;
            case R.id.rl_edit:
                if (isLogin()) {
                    MobclickAgent.onEvent(this,"subletInfo_edit");
                    Intent intent = new Intent(PersonRoomDetailAct.this, PublishPersonRoomAct.class);
                    // Passes the current item to the publish screen for editing; START_EDIT makes
                    // onActivityResult re-request the detail afterwards.
                    intent.putExtra(PublishPersonRoomAct.NEED_EDIT_ROOM, mRoomDetail.item);
                    startActivityForResult(intent, START_EDIT);
                }
                break;
            case R.id.ll_praise:
                if (isLogin()) {
                    SubletUserActionReq build;
                    // Praise is a toggle based on thumbupList: cancel when the user has already
                    // praised, submit otherwise.
                    if(isExistUser(mRoomDetail.item.thumbupList,AccountInfoLogic.getInstance().getUser()))
                        build = new SubletUserActionReq.Builder().roomId(mRoomId).action(SubletUserAction.praise).actionType(SubletUserActionType.cancel).build();
                    else
                        build = new SubletUserActionReq.Builder().roomId(mRoomId).action(SubletUserAction.praise).actionType(SubletUserActionType.submit).build();
                    serverApi.sendCmd("tenant.subletUserAction",build,iNetCallback);
                }
                break;
            case R.id.rl_delete:
                if (isLogin()) {
                    // Delete asks for confirmation first. Only the positive button acts, and the
                    // negative button just closes the dialog.
                    DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    MobclickAgent.onEvent(PersonRoomDetailAct.this, "subletInfo_delete");
                                    // Checks ownership again at confirm time. The reply goes to
                                    // the tenant.subletRoom branch, which closes this page on
                                    // success.
                                    if (mRoomDetail.item.subleter.uin.longValue() == AccountInfoLogic.getInstance().getUser().uin.longValue()) {
                                        serverApi.sendCmd("tenant.subletRoom", new SubletReq.Builder().item(mRoomDetail.item).type(SubletActionType.Delete).build(), iNetCallback);
                                    }
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                            return;
                        }
                    };
                    AlertDialog confirmDialog =
                            new android.app.AlertDialog.Builder(PersonRoomDetailAct.this).setTitle("删除房源")
                                                                                         .setMessage("确认删除")
                                                                                         .setPositiveButton("确认", dialogOnclicListener)
                                                                                         .setNegativeButton("取消", dialogOnclicListener).create();
                    confirmDialog.show();
                }
                break;
            case R.id.btn_start_one_chat:
                if (isLogin()) {
                    MobclickAgent.onEvent(PersonRoomDetailAct.this, "subletInfo_singleChat");
                    chatOne();
                }
                break;
            case R.id.btn_start_group_chat:
                if (isLogin()) {
                    MobclickAgent.onEvent(PersonRoomDetailAct.this, "subletInfo_groupChat");
                    // With no IM group id, group chat cannot start: an info dialog with no-op
                    // callbacks is shown and the handler returns.
                    if (TextUtils.isEmpty(mRoomDetail.item.imGroupId)) {
                        DialogUtil.DismissClickListener dl = new DialogUtil.DismissClickListener() {
                            @Override
                            public void okClick() {

                            }

                            @Override
                            public void cancelClick() {

                            }
                        };
                        DialogUtil.showMsgInfoDialogOutsideCheck(PersonRoomDetailAct.this, dl, "呀!群主APP还没有装好,暂时不能群聊哦!", "确定");
                        return;
                    }
                    addGroupChat();
                }
                break;
            case R.id.tv_look_all_desc:
                // Toggles the description between full text and a collapsed form made of the first
                // 300 characters plus "...".
                if (isOpenDesc == false) {
                    mTVLookAllDesc.setText("收起>");
                    isOpenDesc = true;
                    mTVDesc.setText(TextUtil.replaceBlank(mRoomDetail.item.subletDesc));
                } else{
                    isOpenDesc = false;
                    mTVLookAllDesc.setText("查看全文>");
                    mTVDesc.setText(TextUtil.replaceBlank(mRoomDetail.item.subletDesc.substring(0, 300) + "..."));
                }
                break;
            case R.id.ll_want_person_layout:
                // Opens WantRentListAct with the whole wantList and the group id only when more
                // than four users collected. With four or fewer, the grid already shows everyone.
                if(mRoomDetail.item.wantNum>4){
                    Intent intent = new Intent(this,WantRentListAct.class);
                    // The list is cast to Serializable to fit the intent extra, so its runtime
                    // class must implement that interface.
                    intent.putExtra(WantRentListAct.WANT_RENT_LIST, (Serializable) mRoomDetail.item.wantList);
                    intent.putExtra(WantRentListAct.IM_GROUP_ID,mRoomDetail.item.imGroupId);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Linear scan for an entry whose uin equals the user's, comparing long values rather than Long
     * references. A null user returns false, and so does an empty list.
     */
    public boolean isExistUser(List<RentSimpleUserInfo> wantList, PersonalUser user) {
        boolean isExistUser = false;
        if (null != user) {
            for (int i = 0; i < wantList.size(); i++) {
                if (wantList.get(i).uin.longValue() == user.uin.longValue()) {
                    isExistUser = true;
                    break;
                }
                isExistUser = false;
            }
            return isExistUser;
        } else {
            return false;
        }
    }

    public void addGroupChat() {
        // A group already present in the local group map opens at once. Otherwise the user applies
        // to join, and either a successful join or error code 10013 leads to getGroupInfo, which
        // opens the chat.
        if (UserInfoManagerNew.getInstance().getGroupID2Info().containsKey(mRoomDetail.item.imGroupId)) {
            groupChat(mRoomDetail.item.imGroupId);
        } else {
            // The progress dialog is dismissed on a failed join, or in getGroupInfo, on error or
            // on a single-result success.
            showProgress("");
            TIMGroupManager.getInstance().applyJoinGroup(mRoomDetail.item.imGroupId, "somereason", new TIMCallBack() {
                @Override
                public void onError(int code, String arg1) {
                    if (code == 10013) {
                        // 踢到这个错误码要先拉取群资料,不能再次申请，要不然会被踢出群的
                        getGroupInfo();
                    } else {
                        // Any other join error shows the IM SDK error description looked up by
                        // code.
                        showToast(ImErrorCodeUtil.getErrorDesc("" + code));
                        dismissProgress();
                    }
                    QLog.d(this, "disconnected  code: " + code);
                }

                @Override
                public void onSuccess() {
                    QLog.d(this, "join group");
                    getGroupInfo();
                }
            });
        }
    }

    /**
     * Fetches details for the room's single group, records its name and type in
     * UserInfoManagerNew, loads its members through ImLogic, then opens the chat. Only a result of
     * exactly one group goes on; any other size opens nothing.
     */
    public void getGroupInfo() {
        List<String> groupids = new ArrayList<>();
        groupids.add(mRoomDetail.item.imGroupId);
        TIMGroupManager.getInstance().getGroupDetailInfo(groupids, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int errCode, String errMsg) {
                showToast(ImErrorCodeUtil.getErrorDesc("" + errCode));
                dismissProgress();
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                if (timGroupDetailInfos.size() == 1) {
                    TIMGroupDetailInfo info = timGroupDetailInfos.get(0);
                    UserInfoManagerNew.getInstance().UpdateGroupID2Name(info.getGroupId(), info.getGroupName(), info.getGroupType(), true);
                    Map<String, GroupInfo> groupmap = new HashMap<>();
                    // Reads the cached GroupInfo after UpdateGroupID2Name has run, so this line
                    // must stay after that call.
                    groupmap.put(info.getGroupId(), UserInfoManagerNew.getInstance().getGroupID2Info().get(info.getGroupId()));
                    dismissProgress();
                    ImLogic.getInstance().getGroupMemberFromServer(groupmap);
                    groupChat(mRoomDetail.item.imGroupId);
                }
            }
        });
    }

    /**
     * Opens ChatNewActivity in group mode for the given id with groupType "ChatRoom".
     * FLAG_ACTIVITY_CLEAR_TOP reuses a chat screen already in the task and clears the activities
     * above it, instead of stacking a new one.
     */
    public void groupChat(String group_id) {
        Intent intent = new Intent(this, ChatNewActivity.class);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
        intent.putExtra("groupID", group_id);
        intent.putExtra("groupType", "ChatRoom"); // 临时群
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * One-to-one chat with the poster, whose uin is passed as a decimal string in userName.
     */
    public void chatOne() {
        Intent intent = new Intent(this, ChatNewActivity.class);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_C2C);
        intent.putExtra("userName", mRoomDetail.item.subleter.uin + "");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return from the edit screen, whether saved or
        // cancelled, re-requests the detail.
        if (requestCode == START_EDIT) {
            getNetData();
        }
    }

    /**
     * One class serves two lists, chosen by isShowHeadImg at construction. Room photos show every
     * image with the room_default placeholder and open the gallery on tap. Collector heads show at
     * most four users with head_defult and a nickname, and open the profile on tap.
     */
    class ImgAdapter extends RecyclerView.Adapter<ImgAdapter.MyViewHolder> {
        private List<String> imgUrl;
        //Fixme List Fixme 和 ShowHeadImg 做成ViewType,重构getCount函数统一管理
        private boolean isShowHeadImg = false;
        public ImgAdapter(List<String> imgUrl) {
            this.imgUrl = imgUrl;
        }
        public ImgAdapter(List<String> imgUrl,boolean showHeadImg) {
            this.imgUrl = imgUrl;
            this.isShowHeadImg = showHeadImg;
        }

        @Override
        public ImgAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            MyViewHolder myViewHolder = null;
            // Head mode inflates the head layout, which has a nickname view; photo mode inflates
            // the room image layout.
            if(isShowHeadImg)
                myViewHolder = new MyViewHolder(LayoutInflater.from(PersonRoomDetailAct.this).inflate(R.layout.item_head_info, viewGroup, false));
            else
                myViewHolder = new MyViewHolder(LayoutInflater.from(PersonRoomDetailAct.this).inflate(R.layout.item_room_detail, viewGroup, false));
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
            if (isShowHeadImg) {
                if (imgUrl != null) {
                    ImgUtil.displayImg(myViewHolder.img, imgUrl.get(i), R.mipmap.head_defult);
                } else {
                    ImgUtil.displayImg(myViewHolder.img, null, R.mipmap.head_defult);
                }
                myViewHolder.nickName.setText(mRoomDetail.item.wantList.get(i).nick);
            } else {
                if (imgUrl != null) {
                    ImgUtil.displayImg(myViewHolder.img, imgUrl.get(i), R.mipmap.room_default);
                } else {
                    ImgUtil.displayImg(myViewHolder.img, null, R.mipmap.room_default);
                }
            }
            // The listener captures the final bind position i, so a tap acts on the position at
            // bind time.
            myViewHolder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isShowHeadImg) {
                        viewRoomPhotos(imgUrl, i);
                    }
                    else{
                        startUserInfoAct(mRoomDetail.item.wantList.get(i));
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            if (isShowHeadImg) {
                // Head mode caps the count at four: for example, 7 collectors show 4 and 3
                // collectors show 3.
                return imgUrl.size()<=4?imgUrl.size():4;
            }
            else
                return imgUrl.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView nickName;
            SimpleDraweeView img;

            public MyViewHolder(View view) {
                super(view);
                img = (SimpleDraweeView) view.findViewById(R.id.iv_img);
                // nickName is looked up only in head mode and stays null for photo items, which
                // never touch it.
                if(isShowHeadImg)
                    nickName = (TextView)view.findViewById(R.id.tv_nickname);
            }
        }
    }


    /**
     * Item decoration that adds `space` pixels of offset to the left, right and bottom of every
     * child.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Top margin only for items from the fourth position on
            if (parent.getChildPosition(view) > 2)
                outRect.top = space;
        }
    }

    /**
     * Opens MyselfInfoAct when the given uin matches the current user's id, and UserInfoAct with
     * the user object otherwise. Both the poster avatar and the collector heads use it.
     */
    public void startUserInfoAct(RentSimpleUserInfo rentSimpleUserInfo){
        if(rentSimpleUserInfo.uin!=UserLogic.getInstance().getUid()){
            Intent intent = new Intent(this, UserInfoAct.class);
            intent.putExtra(UserInfoAct.USER_INFO,rentSimpleUserInfo);
            startActivity(intent);
        }
        else{
            Intent intent = new Intent(this, MyselfInfoAct.class);
            startActivity(intent);
        }
    }
}
