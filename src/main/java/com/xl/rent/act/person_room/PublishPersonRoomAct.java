/*
 * Collects a room listing (photos, region, price, description, features) and publishes it to the
 * server, or updates an existing listing when one arrives in the launching intent. Form input is
 * copied into a shared SubletItem.Builder, while the photo grid's adapter holds both
 * already-uploaded images and new local files. On confirm, fillData validates the form, creates an
 * IM chat group when the listing has none, and calls confirm. confirm uploads any local photos,
 * orders the image ids so the cover comes first, and sends a "tenant.subletRoom" request.
 * iNetCallback handles the reply, and onActivityResult merges results from the region picker,
 * camera, album picker and gallery preview.
 */
package com.xl.rent.act.person_room;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;
import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.RentMode;
import com.fennolin.renter.proto.RentSimpleUserInfo;
import com.fennolin.renter.proto.SubletActionType;
import com.fennolin.renter.proto.SubletItem;
import com.fennolin.renter.proto.SubletReq;
import com.fennolin.renter.proto.SubletResp;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.act.RegionSelectAct1;
import com.xl.rent.act.RentBaseAct;
import com.xl.rent.act.photo.PhotoGalleryActivity;
import com.xl.rent.act.photo.PhotoListActivity;
import com.xl.rent.adapter.RoomFeatureAdapter;
import com.xl.rent.adapter.RoomImageAdapter;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.business.UserLogic;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.net.INetCallback;
import com.xl.rent.net.Request;
import com.xl.rent.net.ServerApi;
import com.xl.rent.transfile.PictureUploadCallback;
import com.xl.rent.transfile.PicturesUploadTask;
import com.xl.rent.util.DialogUtil;
import com.xl.rent.util.ImgUtil;
import com.xl.rent.util.Util;
import com.xl.rent.view.ExtendGridView;
import com.xl.rent.view.NotBrowEditText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PublishPersonRoomAct extends RentBaseAct implements View.OnClickListener {
    /**
     * Set to true only in initData when an existing item was passed in; it picks Update over
     * Publish in confirm and chooses which success message iNetCallback shows.
     */
    private boolean isEditContent = false;
    private static final int REQUEST_CODE_REGION_SELECT = 100;
    private TextView mAddress;
    private NotBrowEditText mDescription;
    private View mHeadPhoto;
    private View mHead;
    private NotBrowEditText mPrice;
    private TextView mTVWordsNumber;
    private LinearLayout mLLAddress;
    private ExtendGridView mPhotoGrid;
    private ExtendGridView mFeatureGrid;
    private RentMode mRentMode = RentMode.Whole;
    private TextView mConfirmBtn;

    private AlertDialog mPaymodeDialog;
    private RoomFeatureAdapter mFeatureAdapter;

    /**
     * The listing passed in for editing, or null when publishing a new one.
     */
    private SubletItem mSubletItem;
    /**
     * Collects every field of the outgoing request: initView, initData, fillData, onActivityResult
     * and the group callback each write into it before confirm builds it.
     */
    private SubletItem.Builder mRoomBuilder;

    /**
     * Local file paths from the intent or from the album picker; each new album selection replaces
     * its contents.
     */
    private ArrayList<String> mPicList;
    private RoomImageAdapter mImageAdapter;

    /**
     * The camera's output file; it is set when the photograph button is tapped and read back in
     * the PHOTOTAKE result.
     */
    private File mPhotoFile;
    private String mPhotoPath;
    private String photoSaveName;

    public static final int PHOTOZOOM = 0;
    /**
     * Used as the camera request code, so the PHOTOTAKE case in onActivityResult receives the
     * camera result.
     */
    public static final int PHOTOTAKE = 1; // 拍照
    public static final int IMAGE_COMPLETE = 2; // 完成
    public static final int CROPREQCODE = 3;
    private PopupWindow popWindow;
    private LinearLayout cancel;
    private TextView albums;
    private TextView photograph;
    private String path;
    private TimePopupWindow pwTime;


    /**
     * Intent extra key for a serializable SubletItem; when it is present, the screen works in edit
     * mode.
     */
    public static String NEED_EDIT_ROOM = "need_edit_room" ;

    /**
     * Intent extra key for a list of local image paths to show in the grid at start.
     */
    public static String SELECT_IMG = "select_img" ;
    private int hasImgCount = 0;

    protected ServerApi serverApi = new ServerApi();
    /**
     * Handles server replies, acting only on the "tenant.subletRoom" command that confirm sends;
     * the progress dialog is dismissed before ret is checked, so it closes on failure as well.
     */
    INetCallback iNetCallback = new INetCallback() {
        @Override
        public void onResp(Request req, Packet resp) {
            Packet pack = req.packet;
            if (pack.cmd.equals("tenant.subletRoom")) {
                dismissProgress();
                if (resp.ret == 0 ) {
                    if(isEditContent) {
                        App.showToast("编辑成功");
                    } else {
                        App.showToast("发布成功");
                        // Only a publish reads the response body, because the new listing's id is
                        // needed to open its detail screen.
                        SubletResp ans = serverApi.getResp(resp, SubletResp.class);
                        Intent intent = new Intent(PublishPersonRoomAct.this, PersonRoomDetailAct.class);
                        intent.putExtra("Key_RoomDetail", ans.id);
                        startActivity(intent);
                    }
                    // Both success paths broadcast an update event before closing, so other
                    // screens can refresh their listings.
                    UiObserverManager.getInstance().dispatchEvent("notify_all_updata", true,"",null);
                    finish();
                } else {
                    showToast(resp.error);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_person_room);
        // initView must run first, because it creates mRoomBuilder and finds the views that
        // initData then fills.
        initView();
        initData();
    }

    private void initView(){
        // The builder is created once here and reused for the life of the activity.
        if (mRoomBuilder == null) {
            mRoomBuilder = new SubletItem.Builder();
        }

        mHeadPhoto=findViewById(R.id.head_photo);
        mHead = findViewById(R.id.head);
        mPhotoGrid=(ExtendGridView) findViewById(R.id.photo_select_grid);
        mConfirmBtn=(TextView) findViewById(R.id.btn_confirm);
        mLLAddress=(LinearLayout) findViewById(R.id.ll_address);
        mFeatureGrid = (ExtendGridView) findViewById(R.id.house_feature_grid);
        mAddress=(TextView) findViewById(R.id.address);
        mPrice=(NotBrowEditText) findViewById(R.id.et_price);
        mTVWordsNumber = (TextView) findViewById(R.id.tv_words_number);
        mDescription=(NotBrowEditText) findViewById(R.id.desc);
        mDescription.setWordsNumber(mTVWordsNumber, 500);

        // The publisher is always the current user, whether the listing is new or being edited.
        mRoomBuilder.subleter(new RentSimpleUserInfo.Builder().uin(UserLogic.getInstance().getUid()).build());


        mHeadPhoto.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        mLLAddress.setOnClickListener(this);
    }
    private void initData(){
        // Either extra may be absent; each null is handled separately below.
        mSubletItem = (SubletItem) getIntent().getSerializableExtra(NEED_EDIT_ROOM);
        mPicList = getIntent().getStringArrayListExtra(SELECT_IMG);
        CharSequence[] textArray = getResources().getTextArray(R.array.person_room_feature);
        mFeatureAdapter = new RoomFeatureAdapter(textArray, LayoutInflater.from(this), mFeatureGrid);
        mFeatureGrid.setAdapter(mFeatureAdapter);
        if (mSubletItem != null) {
            mFeatureAdapter.setCheckedList(mSubletItem.features);
            mAddress.setText(mSubletItem.area);
            // A stored price of 0 is shown as an empty field, and fillData turns an empty field
            // back into 0.
            mPrice.setText(mSubletItem.price == 0 ? "" : (mSubletItem.price+""));
            mDescription.setText(mSubletItem.subletDesc);

            // Copies the server-side fields the form cannot edit, so an Update keeps them; price,
            // description, features and images are set later in fillData and confirm.
            mRoomBuilder.id(mSubletItem.id);
            mRoomBuilder.area(mSubletItem.area);
            mRoomBuilder.wantList(mSubletItem.wantList);
            mRoomBuilder.createAt(mSubletItem.createAt);
            mRoomBuilder.thumbupNum(mSubletItem.thumbupNum);
            mRoomBuilder.thumbupList(mSubletItem.thumbupList);
            mRoomBuilder.imGroupId(mSubletItem.imGroupId);

            // Loads the item's existing images into the grid as server URLs.
            resolveImages();
            isEditContent = true;
            mTitleBar.setTitleName("编辑");
        }

        // When paths were also passed in, this second showRoomImage call replaces the grid data
        // set by resolveImages, because showRoomImage calls setData.
        if( mPicList != null && mPicList.size()>0) {
            ArrayList<Uri> uriList = new ArrayList<Uri>();
            if (mPicList != null) {
                for (String path : mPicList) {
                    uriList.add(Uri.fromFile(new File(path)));
                }
            }
            showRoomImage(uriList);
        }
    }

    /**
     * Turns each stored image id into a URL through ImgUtil and shows them in the grid; if the
     * item has no images, the grid is left as it is.
     */
    private void resolveImages(){
        List<String> list = mSubletItem.images;
        if (list != null && list.size() > 0) {
            ArrayList<Uri> uriList = new ArrayList<Uri>();
            for (String id : list) {
                Uri uri = ImgUtil.getImageUrl( id);
                uriList.add(uri);
            }
            showRoomImage(uriList);
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.head_photo:
                showSelect();
                break;
            case R.id.ll_address:
                // Opens the region picker; its "region" result is written to both the address view
                // and the builder.
                Intent intent = new Intent(this, RegionSelectAct1.class);
                intent.putExtra("choosemode", false);
                intent.putExtra("right", 0);
                intent.putExtra("left", 1);
                startActivityForResult(intent, REQUEST_CODE_REGION_SELECT);
                break;
            case R.id.btn_confirm:
                // The confirm button only starts validation; fillData decides whether a request is
                // sent.
                fillData();
                break;
        }
    }

    /**
     * Sends the listing, first uploading any local photos so that only server image ids go in the
     * request; the progress dialog stays open until iNetCallback or an error path dismisses it.
     */
    private void confirm(){
        showProgress("房源正在发布中，请稍后...");
        // Three paths: local photos to upload, only already-uploaded photos, or no image adapter
        // at all (in which case the images field is left unset).
        if (mImageAdapter != null ) {
            ArrayList<String> imgList = mImageAdapter.getLocalPaths();
            if (imgList != null && imgList.size() > 0) {
                PicturesUploadTask task = new PicturesUploadTask(imgList, new PictureUploadCallback() {

                    @Override
                    public void onUploadSuccess(HashMap<String, String> succCases) {

                        if (succCases != null && succCases.size() > 0) {

                            // Existing ids come first, then the new upload ids. For example, ids
                            // [a,b] plus uploads {"/x.png":c, "/y.png":d} give a,b followed by c
                            // and d; if the cover is "/y.png", d is moved to the front, giving d
                            // first and then a, b, c.
                            ArrayList<String> idList = mImageAdapter.getIds();
                            idList.addAll(succCases.values());

                            // succCases is keyed by local file path, so only a cover that is a
                            // local file can be found here.
                            Uri mCoverPath = mImageAdapter.getCoverUri();
                            if( mCoverPath != null) {
                                String id = succCases.get(mCoverPath.getPath());
                                if ( !TextUtils.isEmpty(id) ) {
                                    if (idList.remove(id)) {
                                        idList.add(0,id);
                                    }
                                }
                            }
                            // The request is sent only from inside the upload callback, so it
                            // never leaves before the uploads finish.
                            mRoomBuilder.images(idList);
                            if (isEditContent) {
                                serverApi.sendCmd("tenant.subletRoom", new SubletReq.Builder().item(mRoomBuilder.build()).type(SubletActionType.Update).build(), iNetCallback);
                            } else {
                                serverApi.sendCmd("tenant.subletRoom", new SubletReq.Builder().item(mRoomBuilder.build()).type(SubletActionType.Publish).build(), iNetCallback);
                            }

                        } else {
                            // An upload that reports success with no results shows an image error,
                            // and no request is sent.
                            App.showToast("图片异常");
                            dismissProgress();
                        }
                    }

                    // Any failed file aborts the whole send, even when other files uploaded.
                    @Override
                    public void onUploadFail(HashMap<String, String> succCases,
                            ArrayList<String> failCases) {
                        dismissProgress();
                        App.showToast("图片上传失败");
                    }
                });
                task.start();
            } else {
                // With no local files, every image is already on the server, so the ids can be
                // sent as they are.
                ArrayList<String> idList = mImageAdapter.getIds();
                Uri mCoverPath = mImageAdapter.getCoverUri();
                // Only an http cover URI maps to a server image id; ImgUtil.getImageId recovers
                // it, and that id is moved to the front if it is in the list.
                if( mCoverPath != null && mCoverPath.toString().startsWith("http:") )  {
                    String id = ImgUtil.getImageId(mCoverPath.getPath());
                    if ( id != null && idList.remove(id)) {
                        idList.add(0,id);
                    }
                }
                mRoomBuilder.images(idList);
                if (isEditContent) {
                    serverApi.sendCmd("tenant.subletRoom", new SubletReq.Builder().item(mRoomBuilder.build()).type(SubletActionType.Update).build(), iNetCallback);
                } else {
                    serverApi.sendCmd("tenant.subletRoom", new SubletReq.Builder().item(mRoomBuilder.build()).type(SubletActionType.Publish).build(), iNetCallback);
                }
            }
        } else {
            if (isEditContent) {
                serverApi.sendCmd("tenant.subletRoom", new SubletReq.Builder().item(mRoomBuilder.build()).type(SubletActionType.Update).build(), iNetCallback);
            } else {
                serverApi.sendCmd("tenant.subletRoom", new SubletReq.Builder().item(mRoomBuilder.build()).type(SubletActionType.Publish).build(), iNetCallback);
            }
        }
    }

    private void fillData(){
        String address = mAddress.getText().toString().trim();
        String price = mPrice.getText().toString().trim();
        String desc = mDescription.getText().toString();
        if (mImageAdapter != null) {
            // The image count is taken as the adapter count minus one: an adapter count of 1 gives
            // 0 and is rejected, and a count of 10 gives 9 and is rejected as more than eight.
            int count = mImageAdapter.getCount()-1;
            if ( count <=0) {

                App.showToast("请至少上传一张图片!");
                return;
            }
            if (count > 8 ){
                App.showToast("请最多上传八张图片!");
                return;

            }

        } else {
            App.showToast("请至少上传一张图片!");
            return;
        }

        // The description must hold at least 10 by the count from Util.notBlankOrNewLine; the raw
        // text, not trimmed, is what gets stored.
        if (TextUtils.isEmpty(desc) || Util.notBlankOrNewLine(desc) <10){
            App.showToast("描述不能为空,并且不低于10个字");
            return;

        }
        mRoomBuilder.subletDesc(desc);
        // An empty price field is sent as 0.
        mRoomBuilder.price(TextUtils.isEmpty(price) ? 0 : Integer.parseInt(price));

        // Features are replaced only when the adapter returns a list, so a null result keeps
        // whatever features the builder already has.
        if (mFeatureAdapter != null) {
            List<String> checkList = mFeatureAdapter.getCheckedFeatures();
            if ( checkList != null ) {
                mRoomBuilder.features(checkList);
            }
        }

        // Only an edited listing that already has a group skips group creation; new listings and
        // items without a group get one first.
        if ( mSubletItem != null && !TextUtils.isEmpty(mSubletItem.imGroupId)){
            confirm();

        }else {
            final int MAX_NICKNAME_LEN = 7;
            final List<String> inviteList = new ArrayList<String>();
            String nickname = AccountInfoLogic.getInstance().getUser().nickName;
            // The group name uses at most the first 7 characters of the nickname: "ABCDEFGHIJ"
            // becomes "ABCDEFG" plus the suffix, while a 5-character name is kept whole.
            TIMGroupManager.getInstance().createGroup("ChatRoom", inviteList, nickname.substring(0, nickname.length() > MAX_NICKNAME_LEN?MAX_NICKNAME_LEN:nickname.length()) +"的租圈",  new TIMValueCallBack<String>() {
                @Override
                public void onError ( int code, String desc){
                    // On failure confirm is never called, so nothing is uploaded or sent; code
                    // 6012 gets its own message, and other codes show the code and description.
                    QLog.d(this,"create group failed: ChatRoom:" + code + " desc");
                    if (code == 6012)
                        App.showToast("网络错误");
                    else
                        App.showToast("创建群失败:" + code + ":" + desc);
                }

                @Override
                public void onSuccess (String groupId) {
                    QLog.d(this,"create group succ: ChatRoom:" + groupId);
                    // The new group id must be in the builder before confirm builds the request.
                    mRoomBuilder.imGroupId(groupId);
                    confirm();
                }
            });
        }

    }

    /**
     * Returns true when any of price, address or description is non-empty or the image adapter has
     * items; the back handlers then ask before discarding.
     */
    boolean checkShouldTips() {

        String address = mAddress.getText().toString();
        String price = mPrice.getText().toString();
        String desc = mDescription.getText().toString();
        return  !TextUtils.isEmpty(price) || !TextUtils.isEmpty(address) || !TextUtils.isEmpty(desc) || (mImageAdapter != null && mImageAdapter.getCount()>0) ;

    }

    @Override
    public String[] monitorEvents ()
    {
        return new String[] { "tenant.subletRoom" };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so a cancelled camera run leaves its empty file in place
        // here.
        if(resultCode == RESULT_OK) {// 如果返回码是可以用的
            switch (requestCode) {
                case REQUEST_CODE_REGION_SELECT:
                    String sRegion = data.getStringExtra("region");
                    mAddress.setText(sRegion);
                    // The region is kept in the builder as well as on screen, because fillData
                    // does not read it back from the view.
                    mRoomBuilder.area(sRegion);
                    break;
                case PHOTOTAKE: // 调用相机拍照
                    QLog.d(this, "------拍照返回的------");
                    // A zero-length file means the camera wrote nothing, so it is deleted and no
                    // image is added.
                    if (mPhotoFile.length() <= 0) {
                        mPhotoFile.delete();
                        return;
                    }

                    ArrayList<Uri> uriList1 = new ArrayList<Uri>();
                    if (mImageAdapter != null) {
                        uriList1.addAll(mImageAdapter.getData());
                    }
                    // The photo is appended after the current grid contents; showRoomImage then
                    // resets the cover to the first image.
                    uriList1.add(Uri.fromFile(new File(mPhotoPath)));
                    showRoomImage(uriList1);
                    // Scans the new file so it appears in the device's media store.
                    MediaScannerConnection.scanFile(this, new String[] {
                            mPhotoPath.toString()
                    }, null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            QLog.d("ExternalStorage", "Scanned " + path + ":");
                        }
                    });
                    break;
                // 1001 is REQUEST_CODE_TO_DETAIL; a successful return from there closes this
                // screen.
                case 1001:
                    finish();
                    break;
                case 1002:
                    // 1002 is the gallery preview result, which replaces the grid data and cover
                    // with the reordered or edited list the gallery returns.
                    if( mImageAdapter != null && data != null ){
                        Uri mCoverPath = data.getParcelableExtra("CoverPath");
                        ArrayList<Uri> uriList = data.getParcelableArrayListExtra("PhotoListPaths");
                        mImageAdapter.setData(uriList);
                        mImageAdapter.setCoverUri(mCoverPath);
                    }
                    break;
                // REQUEST_CODE_SELECT_PHOTO: the album picker returns the full local selection,
                // not only new picks.
                case REQUEST_CODE_SELECT_PHOTO:
                    ArrayList<String> pathList = data
                            .getStringArrayListExtra("PhotoConst.SELECTED_PATHS");
                    if (pathList != null) {
                        if (mPicList == null) {
                            mPicList = new ArrayList<String>();
                        }
                        // The old local selection is replaced rather than added to, because the
                        // picker was seeded with it.
                        mPicList.clear();
                        mPicList.addAll(pathList);
                        // An empty selection leaves the grid unchanged.
                        if (pathList.size() > 0) {
                            ArrayList<Uri> arrayList1 = new ArrayList<Uri>();
                            // Server images stay first, and the new local files are appended after
                            // them.
                            if(mImageAdapter != null && mImageAdapter.getNetPaths() != null) {
                                arrayList1.addAll(mImageAdapter.getNetPaths());
                            }
                            if(mPicList != null) {
                                for (String path : mPicList) {
                                    arrayList1.add(Uri.fromFile(new File(path)));

                                }
                            }
                            showRoomImage(arrayList1);
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Shows the given URIs in the photo grid; a null list changes nothing. The adapter is created
     * only on the first call, and later calls just swap its data.
     */
    private void showRoomImage(ArrayList<Uri> arrayList) {
        if (arrayList != null) {
            hasImgCount =arrayList.size();
            // One listener serves both the add tile and image tiles, told apart by view id.
            if ( mImageAdapter == null) {
                View.OnClickListener imgClick = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(v != null ) {
                            if( v.getId() == R.id.add_image) {
                                showSelect();
                            } else if( v.getId() == R.id.image) {
                                Object obj = v.getTag();
                                // An image tile's tag holds its index, which opens the gallery at
                                // that photo with the option to set a cover.
                                if( obj != null && obj instanceof Integer) {
                                    Intent intent = new Intent(PublishPersonRoomAct.this, PhotoGalleryActivity.class);
                                    if (mImageAdapter != null) {
                                        intent.putExtra("PhotoListPaths", mImageAdapter.getData());
                                        intent.putExtra("PhotoListIndex", (Integer)obj);
                                        intent.putExtra("ShowSetCover", true);
                                        intent.putExtra("CoverPath", mImageAdapter.getCoverUri());
                                    }
                                    startActivityForResult(intent, REQUEST_CODE_PREVIEW_PHOTO);

                                }
                            }

                        }
                    }


                };


                mImageAdapter = new RoomImageAdapter(arrayList, LayoutInflater.from(this),
                        mPhotoGrid, imgClick, imgClick);
            }
            // setData runs even right after construction, and setCoverPosition(0) makes the first
            // image the cover on every call.
            mImageAdapter.setData(arrayList);
            mImageAdapter.setCoverPosition(0);
            // Once any list is shown, the empty-state header is hidden and the grid takes its
            // place.
            mHeadPhoto.setVisibility(View.GONE);
            mHead.setVisibility(View.GONE);
            mPhotoGrid.setVisibility(View.VISIBLE);
            mPhotoGrid.setAdapter(mImageAdapter);
        }
    }

    /**
     * Request codes for the album picker, the detail screen and the gallery preview;
     * onActivityResult matches the latter two by their literal values.
     */
    public static final int REQUEST_CODE_SELECT_PHOTO = 1000;
    public static final int REQUEST_CODE_TO_DETAIL = 1001;
    public static final int REQUEST_CODE_PREVIEW_PHOTO = 1002;


    @Override
    public void backClick() {
        // Same discard prompt as onBackPressed, used for the title bar's back button.
        if( checkShouldTips()) {
            DialogUtil.showMsgInfoDialog(this, new DialogUtil.DismissClickListener() {
                @Override
                public void okClick() {
                    PublishPersonRoomAct.this.finish();
                    // Confirming discards the form and closes with a slide-out animation;
                    // cancelling keeps the user on the form.
                    PublishPersonRoomAct.this.overridePendingTransition(0, R.anim.base_slide_right_out);
                }

                @Override
                public void cancelClick() {

                }
            }, "是否放弃此次编辑?", "放弃", "取消");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if( checkShouldTips()) {
            DialogUtil.showMsgInfoDialog(this, new DialogUtil.DismissClickListener() {
                @Override
                public void okClick() {
                    PublishPersonRoomAct.this.finish();
                    PublishPersonRoomAct.this.overridePendingTransition(0, R.anim.base_slide_right_out);
                }

                @Override
                public void cancelClick() {

                }
            }, "是否放弃此次编辑?", "放弃", "取消");
        } else {
            super.onBackPressed();
        }
    }

    // 显示选择拍照或相册弹窗
    public void showSelect() {
        // The limit is checked against all grid images, server and local alike.
        if ( mImageAdapter != null && mImageAdapter.getData().size() >= 8 ) {
            showToast("最多选择8张");
            return;
        }

        // The popup and its buttons are built once and reused on later calls.
        if (popWindow == null) {
            View contentView = getLayoutInflater().inflate(R.layout.pop_select_photo, null);
            popWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, true);
            // A tap on the popup's background, outside its buttons, closes it.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                }
            });
            initPop(contentView);
        }

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
            }
        });
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // A background drawable is set along with outside-touchable.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 显示
        popWindow.showAtLocation(new View(this), Gravity.CENTER, 0, 0);

    }

    // popwindow上个按钮
    public void initPop(View contentView) {
        photograph = (TextView) contentView.findViewById(R.id.photograph);
        albums = (TextView) contentView.findViewById(R.id.albums);
        cancel = (LinearLayout) contentView.findViewById(R.id.cancel);
        // mPopupWindow下面三个按钮的监听事件
        photograph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
                // Each capture gets a new timestamped file in the external DCIM folder, created in
                // advance for the camera to write into.
                photoSaveName = String.valueOf(System.currentTimeMillis()) + ".png";
                mPhotoPath = Environment.getExternalStorageDirectory().getPath() + File.separator
                        + Environment.DIRECTORY_DCIM + File.separator + photoSaveName;
                mPhotoFile = new File(mPhotoPath);
                if (!mPhotoFile.exists()) {
                    try {
                        mPhotoFile.createNewFile();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Uri uri = Uri.fromFile(mPhotoFile); // 为这个图片创建一个Uri标识
                it.putExtra(MediaStore.EXTRA_OUTPUT, uri); // 这样就将文件的存储方式和uri指定到了Camera应用中
                startActivityForResult(it, PHOTOTAKE);
            }
        });
        albums.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                Intent intent = new Intent(PublishPersonRoomAct.this, PhotoListActivity.class);
                if ( mImageAdapter != null) {
                    intent.putExtra("PhotoConst.SELECTED_PATHS", mImageAdapter.getLocalPaths());
                }
                // The picker is seeded with the current local paths, so its limit counts them back
                // in. For example, 3 server images plus 2 local ones give 8 − 5 + 2 = 5, which
                // caps the grid at 3 + 5 = 8.
                intent.putExtra("maxselectnum", mImageAdapter == null ? 8 : 8 - mImageAdapter.getData().size()+mImageAdapter.getLocalPaths().size());
                startActivityForResult(intent, REQUEST_CODE_SELECT_PHOTO);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                popWindow.dismiss();
            }
        });
    }

}
