/*
 * Second step of publishing a rental room. It collects room, office and washroom counts, area,
 * floor, total floors and features, merges them into a Room.Builder seeded from the room passed
 * in, uploads any local photos and then publishes the room. The confirm button runs fillData,
 * which validates the form and calls confirm; confirm uploads images if needed and calls
 * PubRoomLogic.pubRoom. The result arrives as the "tenant.addOrUpdateRentalRoom" event, where
 * success may also send a pending nickname change and ends the screen with RESULT_OK. parseIntent
 * must run before initView, since initView fills the form from the builder.
 */
package com.xl.rent.act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.fennolin.renter.proto.Room;
import com.fennolin.renter.proto.UpdateNickNameReq;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.adapter.RoomFeatureAdapter;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.business.PubRoomLogic;
import com.xl.rent.transfile.PictureUploadCallback;
import com.xl.rent.transfile.PicturesUploadTask;
import com.xl.rent.util.ImgUtil;
import com.xl.rent.view.CounterView;
import com.xl.rent.view.ExtendGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PublishRoomDetailAct extends RentBaseAct implements View.OnClickListener {

    private RoomFeatureAdapter mFeatureAdapter;

    private CounterView mCounterRoom;
    private CounterView mCounterOffice;
    private CounterView mCounterWc;
    private EditText mAreaView;
    private EditText mFloorView;
    private EditText mTotalFloorView;
    private ExtendGridView mFeatureGrid;

    /**
     * Photos picked for the room. URIs whose scheme starts with "http" are already on the server;
     * any other URI is a local file to upload.
     */
    private ArrayList<Uri> imgList;
    /**
     * Holds every room field sent on publish. It starts empty, is seeded by parseIntent, and is
     * then overwritten by fillData and confirm.
     */
    private Room.Builder mRoomBuilder = new Room.Builder();
    private ProgressDialog pubDialog;
    /**
     * Photo chosen as cover; its image id is put first in the list sent with the room.
     */
    private Uri mCoverPath;
    /**
     * When not null, a nickname to send to the server after the room is published successfully.
     */
    private String mNickName;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_house_detail);
        parseIntent();
        initView();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            imgList = intent.getParcelableArrayListExtra("key_img_list");
            mCoverPath = intent.getParcelableExtra("key_cover_uri");
            mNickName = intent.getStringExtra("need_update-nickName");

            // Copies the fields of an existing room so that an edit keeps its id, price, images
            // and the rest. With no room extra, the builder stays empty and a new room is built.
            Serializable obj = intent.getSerializableExtra("key_room_info");
            if (obj != null && obj instanceof Room) {
                Room room = (Room) obj;
                mRoomBuilder.id(room.id);
                mRoomBuilder.type(room.type);
                mRoomBuilder.publishUser(room.publishUser);
                mRoomBuilder.rentMode(room.rentMode);
                mRoomBuilder.price(room.price);
                mRoomBuilder.community(room.community);
                mRoomBuilder.reward(room.reward);
                mRoomBuilder.desc(room.desc);
                mRoomBuilder.payTimes(room.payTimes);
                mRoomBuilder.depositTimes(room.depositTimes);
                mRoomBuilder.price(room.price);
                mRoomBuilder.imageIds(room.imageIds);
                mRoomBuilder.checkInDay(room.checkInDay);
                mRoomBuilder.province(room.province);
                mRoomBuilder.city(room.city);
                mRoomBuilder.area(room.area);
                mRoomBuilder.region(room.region);
                mRoomBuilder.subRegion(room.subRegion);
                mRoomBuilder.floor(room.floor);
                mRoomBuilder.totolFloors(room.totolFloors);
                mRoomBuilder.rooms(room.rooms);
                mRoomBuilder.offices(room.offices);
                mRoomBuilder.wcs(room.wcs);
                mRoomBuilder.features(room.features);
            }
        }
    }

    private void initView() {
        mCounterRoom = (CounterView) findViewById(R.id.counter_room);
        mCounterOffice = (CounterView) findViewById(R.id.counter_office);
        mCounterWc = (CounterView) findViewById(R.id.counter_wc);
        mAreaView = (EditText) findViewById(R.id.area);
        mFloorView = (EditText) findViewById(R.id.floor);
        mTotalFloorView = (EditText) findViewById(R.id.total_floor);
        mFeatureGrid = (ExtendGridView) findViewById(R.id.house_feature_grid);
        CharSequence[] roomFeatures = getResources().getTextArray(R.array.room_feature);
        mFeatureAdapter = new RoomFeatureAdapter(roomFeatures, LayoutInflater.from(this), mFeatureGrid);
        mFeatureGrid.setAdapter(mFeatureAdapter);

        findViewById(R.id.btn_confirm).setOnClickListener(this);

        if (mRoomBuilder.rooms != null) mCounterRoom.setCount(mRoomBuilder.rooms);
        if (mRoomBuilder.offices != null) mCounterOffice.setCount(mRoomBuilder.offices);
        if (mRoomBuilder.wcs != null) mCounterWc.setCount(mRoomBuilder.wcs);
        // Area is shown as a whole number, so 85.6 appears as "85". Unset fields leave the inputs
        // and counters at their defaults.
        if (mRoomBuilder.area != null) mAreaView.setText("" + mRoomBuilder.area.intValue());
        if (mRoomBuilder.floor != null) mFloorView.setText("" + mRoomBuilder.floor);
        if (mRoomBuilder.totolFloors != null) mTotalFloorView.setText("" + mRoomBuilder.totolFloors);
        if (mRoomBuilder.features != null) mFeatureAdapter.setCheckedList(mRoomBuilder.features);
    }

    /**
     * Parse failures for area or floor are only logged and leave the builder's earlier value. Area
     * and floor are stored before the floor checks, so a rejected form still changes the builder
     * but publishes nothing.
     */
    private void fillData() {
        int roomCount = mCounterRoom.getCount();
        int officeCount = mCounterOffice.getCount();
        int wcCount = mCounterWc.getCount();
        String area = mAreaView.getText().toString();
        String floor = mFloorView.getText().toString();
        String totalFloor = mTotalFloorView.getText().toString();
        if (!TextUtils.isEmpty(area)) {
            try {
                mRoomBuilder.area(Double.parseDouble(area));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(floor)) {
            try {
                mRoomBuilder.floor(Integer.parseInt(floor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Floor rules: total floors is at most 99, a floor must be given with it, and the floor
        // may not exceed it. Floor 12 with total 10 is rejected; floor 5 with total 10 is
        // accepted. If total floors is not a number, the error is only logged and publishing goes
        // on.
        if (!TextUtils.isEmpty(totalFloor)) {
            try {
                if (Integer.parseInt(totalFloor) > 99) {
                    App.showToast("总楼层不能大于99层");
                    return;
                }
                if (TextUtils.isEmpty(floor)) {
                    App.showToast("所选楼层不能为空!");
                    return;
                }
                if (Integer.parseInt(totalFloor) < Integer.parseInt(floor)) {
                    App.showToast("楼层不能大于总楼层");
                    return;
                }
                mRoomBuilder.totolFloors(Integer.parseInt(totalFloor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A floor without a total is rejected; leaving both empty is allowed.
            if (!TextUtils.isEmpty(floor)) {
                App.showToast("请填写总的楼层数");
                return;
            }
        }
        mRoomBuilder.rooms(roomCount);
        mRoomBuilder.offices(officeCount);
        mRoomBuilder.wcs(wcCount);

        confirm();
    }

    @Override
    public String[] monitorEvents() {
        return new String[]{"tenant.addOrUpdateRentalRoom"};
    }

    @Override
    public void onEvent(String event, boolean ret, String errInfom, Object[] data) {
        super.onEvent(event, ret, errInfom, data);
        if (event.equals("tenant.addOrUpdateRentalRoom")) {
            dismissProgress();
            if (ret) {
                if (mNickName != null) { //更新昵称
                    AccountInfoLogic.getInstance().updateNickName(new UpdateNickNameReq(mNickName));
                }
                // RESULT_OK tells the calling screen the room was published.
                setResult(RESULT_OK);
                finish();
            } else {
                showToast(errInfom);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                fillData();
                break;
            default:
                break;
        }
    }

    public void confirm() {
        // Checked features replace the builder's list only when the adapter returns one, so a null
        // keeps the features copied from the room.
        if (mFeatureAdapter != null) {
            List<String> features = mFeatureAdapter.getCheckedFeatures();
            if (features != null) {
                mRoomBuilder.features(features);
            }
        }
        showProgress("房源正在发布中，请稍后...");
        // There are three paths. With no photos, the room is published with whatever image ids the
        // builder holds. With only remote photos, their ids are published at once. With any local
        // photo, it is uploaded first and the room is published from the upload callback.
        if (imgList != null && imgList.size() > 0) {
            ArrayList<String> list = new ArrayList<>();
            for (Uri uri : imgList) {
                // Collects file paths of local photos only; remote photos keep their existing ids.
                if (uri != null && !uri.getScheme().startsWith("http")) {
                    list.add(uri.getPath());
                }
            }

            if (list.size() > 0) {
                PicturesUploadTask task = new PicturesUploadTask(list, new PictureUploadCallback() {
                    @Override
                    public void onUploadSuccess(HashMap<String, String> succCases) {
                        // An upload that reports no successes publishes nothing and shows an
                        // upload-error toast.
                        if (succCases != null && succCases.size() > 0) {
                            ArrayList<String> imageIds = new ArrayList<>();
                            // Ids are built as remote photo ids in picking order, followed by the
                            // uploaded ids, whose order follows HashMap iteration. For example, a
                            // remote photo a and a local photo b with b as cover gives [idA, idB],
                            // and the cover step then makes it [idB, idA].
                            for (Uri uri : imgList) {
                                if (uri != null && uri.getScheme().startsWith("http")) {
                                    String id = ImgUtil.getImageId(uri.getPath());
                                    if (!TextUtils.isEmpty(id)) {
                                        imageIds.add(id);
                                    }
                                }
                            }
                            imageIds.addAll(succCases.values());
                            if (mCoverPath != null) {
                                // succCases is keyed by local file path, so the cover is found by
                                // its own path; a remote cover is found by its image id. It is
                                // moved to the front only if its id is in the list.
                                String coverId = mCoverPath.toString().startsWith("http")
                                        ? ImgUtil.getImageId(mCoverPath.getPath())
                                        : succCases.get(mCoverPath.getPath());
                                if (!TextUtils.isEmpty(coverId) && imageIds.remove(coverId)) {
                                    imageIds.add(0, coverId);
                                }
                            }

                            mRoomBuilder.imageIds(imageIds);
                            PubRoomLogic.getInstance().pubRoom(mRoomBuilder.build());
                        } else {
                            dismissProgress();
                            App.showToast("图片上传异常");
                        }
                    }

                    @Override
                    public void onUploadFail(HashMap<String, String> succCases, ArrayList<String> failCases) {
                        App.showToast("图片上传失败");
                        dismissProgress();
                    }
                });
                task.start();
            } else {
                // All photos are remote here, so the cover is moved to the front only if it is
                // remote too.
                ArrayList<String> imageIds = new ArrayList<>();
                for (Uri uri : imgList) {
                    if (uri != null && uri.getScheme().startsWith("http")) {
                        String id = ImgUtil.getImageId(uri.getPath());
                        if (!TextUtils.isEmpty(id)) {
                            imageIds.add(id);
                        }
                    }
                }

                if (mCoverPath != null && mCoverPath.toString().startsWith("http")){
                    String id = ImgUtil.getImageId(mCoverPath.getPath());
                    if (id != null && imageIds.remove(id)) {
                        imageIds.add(0, id);
                    }
                }

                mRoomBuilder.imageIds(imageIds);
                PubRoomLogic.getInstance().pubRoom(mRoomBuilder.build());
            }
        } else {
            // No photos were picked, so the builder's image ids, copied from an existing room or
            // left unset, are sent as they are.
            PubRoomLogic.getInstance().pubRoom(mRoomBuilder.build());
        }
    }

}
