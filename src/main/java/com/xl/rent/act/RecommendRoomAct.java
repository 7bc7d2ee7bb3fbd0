/*
 * Lets the user pick one of their own rooms to recommend for a seek request. The room list comes
 * from the launching intent, filtered to Progress rooms. When that list is absent or empty, it
 * comes instead from a server query started on resume, whose result arrives in onEvent and is
 * filtered again by reloadData. The adapter tracks the chosen room, and submitting sends the seek
 * id and room id through RoomOperate. The activity closes once the suggestion event reports
 * success, and when no rooms exist a dialog offers to open PublishRoomAct instead.
 */
package com.xl.rent.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.fennolin.renter.proto.QueryRoomReq;
import com.fennolin.renter.proto.RentMode;
import com.fennolin.renter.proto.Room;
import com.fennolin.renter.proto.RoomStatus;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.adapter.RecommendRoomAdapter;
import com.xl.rent.business.RoomLogic;
import com.xl.rent.business.RoomOperate;
import com.xl.rent.business.UserLogic;
import com.xl.rent.log.QLog;
import com.xl.rent.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendRoomAct extends RentBaseAct {
	public static final String TAG = "RecommendRoom";
	public static final boolean DEBUG = false;
	/**
	 * Intent extra keys read in parseDataFromIntent: a serialized List of Room, and the long seek
	 * id the recommendation is attached to.
	 */
	public static final String RECOMMENDROOM_LIST = "recommendroom_list";
	public static final String KEY_EXTRA_SEEK_ID = "KeyExtraSeekID";
	/**
	 * Holds the unfiltered intent list at first; reloadData later clears it and refills it with
	 * the server's Progress rooms. Whether it is empty decides if getNetData queries the server.
	 */
	private List<Room> mToRecommendList = new ArrayList<Room>();
	private List<Room> mRoomList = new ArrayList<Room>();
	/**
	 * Defaults to 0 when the extra is missing, and doSubmit sends nothing while it is 0.
	 */
	private long mSeekId;
	/** 列表 */
	private ListView mRoomListView = null;
	/** 回退 **/
	private ImageView mButtonBack = null;
	/** 确认 **/
	private Button mButtonSubmit = null;
	private MyOnClikcListener listener = new MyOnClikcListener();
	/** 适配器 **/
	private RecommendRoomAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_room_layout);
		// Parsing must come before initViews, which hands the filtered mRoomList to the adapter.
		parseDataFromIntent();
		initViews();
	}

	/**
	 * 解析传送数据
	 */
	private void parseDataFromIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			mSeekId = intent.getLongExtra(KEY_EXTRA_SEEK_ID, 0);
			// Is null when the extra is absent, and getNetData and reloadData both handle that.
			// Example: three rooms with statuses Progress, Takeback and Outdate leave one room in
			// mRoomList, and because the intent list is non-empty no server query is made.
			mToRecommendList = (List<Room>) intent
					.getSerializableExtra(RECOMMENDROOM_LIST);
			// mRoomList keeps only Progress rooms from the intent list and is what the adapter
			// shows first; rooms loaded later by reloadData are not added to it.
			if(mToRecommendList!=null){
			for(int i=0;i<mToRecommendList.size();i++){
				Integer roomStatus = mToRecommendList.get(i).roomStatus;
				if(mToRecommendList.get(i).roomStatus == RoomStatus.Progress.getValue()){
					mRoomList.add(mToRecommendList.get(i));
				}
			}
		}
		}
	}

	private void loadTestData() {
		Room room1 = new Room.Builder().id(1000L).rentMode(RentMode.Share.getValue()).region("宝安区").subRegion("西乡")
				.community("明月花都").rooms(2).offices(2).wcs(1).area(30.0).floor(4).totolFloors(24)
				.price((int) (Math.random() * 1000)).reward((int) (Math.random() * 1000)).createAt(System.currentTimeMillis())
				.roomStatus(RoomStatus.Progress.getValue()).build();
		Room room2 = new Room.Builder().id(1001L).rentMode(RentMode.None.getValue()).region("宝安区").subRegion("西乡")
				.community("明月花都").rooms(2).offices(2).wcs(1).area(30.0).floor(4).totolFloors(24)
				.price((int) (Math.random() * 1000)).reward((int) (Math.random() * 1000)).createAt(System.currentTimeMillis())
				.roomStatus(RoomStatus.Takeback.getValue()).build();
		Room room3 = new Room.Builder().id(1002L).rentMode(RentMode.Whole.getValue())
				.region("宝安区").subRegion("西乡")
				.community("明月花都").rooms(2).offices(2).wcs(1).area(30.0).floor(4).totolFloors(24)
				.price((int) (Math.random() * 1000)).reward((int) (Math.random() * 1000)).createAt(System.currentTimeMillis())
				.roomStatus(RoomStatus.Outdate.getValue()).build();
		mToRecommendList.clear();
		mToRecommendList.add(room1);
		mToRecommendList.add(room2);
		mToRecommendList.add(room3);
		mAdapter.setDatalist(mToRecommendList);
	}

	/**
	 * 初始化页面
	 */
	private void initViews() {
		mRoomListView = (ListView) findViewById(R.id.recommend_room_list_view);
		mButtonSubmit=(Button) findViewById(R.id.recommend_room_submit);
        mAdapter = new RecommendRoomAdapter(this);
        mRoomListView.setAdapter(mAdapter);
        // The adapter is given the filtered intent list, so only Progress rooms are shown here.
        mAdapter.setDatalist(mRoomList);
        mButtonSubmit.setOnClickListener(listener);
	}

	@Override
	public void onEvent(String eventTag, boolean isOk, String errMsg,
			Object[] params) {
		// Both tags are the ones returned by monitorEvents, and each hides the progress dialog
		// shown before its request; any other tag goes to the base class.
		if("tenant.roomList".equals(eventTag)){
			dismissProgress();
			if(isOk){
				QLog.d(this, "获取成功");
				// The query result is read from RoomLogic inside reloadData, not from params.
				reloadData();
			}else{
				App.showToast(errMsg);
			}
		}else if("tenant.addRoomSuggest".equals(eventTag)){
			dismissProgress();
			if(isOk){
				App.showToast("推荐成功");
				QLog.d(this, "推荐成功");
				// Success closes the screen; on failure it stays open so the user can submit
				// again.
				finish();
			}else{
				App.showToast(errMsg);
				QLog.d(this, "推荐失败");
			}
		}else{
	    super.onEvent(eventTag, isOk, errMsg, params);
		}
	}

	@Override
	public String[] monitorEvents() {
		// Limits onEvent delivery to the room-list query and the recommendation result.
		return new String[]{"tenant.roomList","tenant.addRoomSuggest"};
	}

	/**
	 * Only the submit button is given this listener, so any other id falls through to the empty
	 * default branch.
	 */
	public class MyOnClikcListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.recommend_room_submit:
				doSubmit();
				break;
			default:
				break;
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first. It queries only while no rooms are held, so
		// coming back from another screen after a load does not fetch again.
		getNetData();
	}
	
	public void getNetData(){
		// Requests up to 100 of the current user's rooms; the reply arrives as the tenant.roomList
		// event.
		if(mToRecommendList == null || mToRecommendList.size() == 0){
			showProgress("正在获取房源");
       		QueryRoomReq req = new QueryRoomReq.Builder()
    		.pageSize(100)
    		.uin(UserLogic.getInstance().getUid())
    		.build();
      		RoomLogic.getInstance().queryRoom(req, System.currentTimeMillis());
       	}
	}
	
	private void reloadData(){
		List<Room> roomList = RoomLogic.getInstance().getRooms();
		// 未从 Intent 传入房源列表时为 null
		if(mToRecommendList == null){
			mToRecommendList = new ArrayList<Room>();
		}
		mToRecommendList.clear();
		// An empty server list opens the create dialog and leaves the adapter's data as it was. A
		// non-empty list with no Progress rooms instead gives the adapter an empty list.
		if(roomList.size() > 0){
			for(Room room : roomList){
				if(room.roomStatus == RoomStatus.Progress.getValue()){
					mToRecommendList.add(room);
				}
			}
			// Replaces the intent-derived mRoomList as the adapter's data.
			mAdapter.setDatalist(mToRecommendList);
		}else{
			showCreateRoomDialog();
		}
		refreshView();
	}

	private void refreshView() {
		mAdapter.notifyDataSetChanged();
	}
	
	private void doSubmit(){
		// Checks the rooms the adapter currently lists, whether from the intent or the server.
		if(mAdapter.getCount() <= 0){
			showCreateRoomDialog();
		}else{
			// -1 means no room is selected. A selected id of 0, or a seek id of 0, sends no
			// request and shows no message.
			long selectedId = mAdapter.getSelectedRoomId();
			if(selectedId == -1){
				App.showToast("请选择一处房源");
			}else if(selectedId!=0 && mSeekId != 0){
				showProgress("提交中...");
				// The outcome arrives as the tenant.addRoomSuggest event, which dismisses this
				// progress dialog.
				RoomOperate.getInstance().recommendRoom(mSeekId, selectedId, "");
			}
		}
	}
	
	/**
	 * Confirming opens PublishRoomAct and closes this screen; cancelling only dismisses the dialog
	 * and leaves the list as it is.
	 */
	private void showCreateRoomDialog(){
		DialogUtil.showMsgInfoDialog(this, new DialogUtil.DismissClickListener(){
			@Override
			public void okClick() {
				startActivity(new Intent(RecommendRoomAct.this, PublishRoomAct.class));
				finish();
			}
			@Override
			public void cancelClick() {
				
			}
		}, "您还没有房源,请先创建一条房源", "立即创建", "取消");
	}
}
