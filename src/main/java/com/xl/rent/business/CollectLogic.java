/*
 * Keeps the client's cached view of favourited rooms in step with the server.
 * queryAllCollectRoomIds fetches every favourite's id and type, then rebuilds the full list and
 * two id sets split into rental and sublet types. collectRoom sends an add or remove request and,
 * on success, patches the same three collections so they stay consistent without a refetch.
 * queryCollectList fetches one page of favourite details into a separate list. Each response
 * handler updates state first and then dispatches a UI event named after the response command, so
 * observers read fresh data from the getters.
 */
package com.xl.rent.business;

import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.CollectIdsReq;
import com.fennolin.renter.proto.CollectRoomId;
import com.fennolin.renter.proto.CollectRoomIdsResp;
import com.fennolin.renter.proto.CollectionRoom;
import com.fennolin.renter.proto.CollectionRoomReq;
import com.fennolin.renter.proto.CollectionRoomType;
import com.fennolin.renter.proto.MyCollectionsReq;
import com.fennolin.renter.proto.MyCollectionsResp;
import com.fennolin.renter.proto.Room;
import com.fennolin.renter.proto.SubletUserActionType;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.net.INetCallback;
import com.xl.rent.net.Request;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CollectLogic extends BaseLogic implements CmdConst {
	private List<Room> collectRooms = new ArrayList<Room>();
	// 租房收藏的房间id
	private Set<String> allRentalCollectRooms = new HashSet<String>();
	// 转租收藏的房间id
	private Set<String> allSubletCollectRooms = new HashSet<String>();

	/**
	 * Mirror of the server's full favourite list; the two sets above hold the same ids split by
	 * type, and all three are changed together.
	 */
	private List<CollectRoomId> allCollectRoomIds = new ArrayList<CollectRoomId>();
	/**
	 * Holds only the last page fetched by queryCollectList, since each success replaces its
	 * contents.
	 */
	private List<CollectionRoom> myAllCollectRoomIds = new ArrayList<CollectionRoom>();

	
	public static CollectLogic getInstance() {
		return LogicManager.getInstance(CollectLogic.class);
	}

	/**
	 * 获得所有租房收藏
	 * 
	 * @return Set<String> 返回租房收藏的所有ID
	 */
	public Set<String> getRentalAllCollectRooms() {
		// The getters return the live collections, so callers see later updates and any change
		// they make alters the cache itself.
		return allRentalCollectRooms;
	}

	/**
	 * 获得所有转租收藏
	 * 
	 * @return Set<String> 返回转租收藏的所有ID
	 */
	public Set<String> getSubletAllCollectRooms() {
		return allSubletCollectRooms;
	}

	/**
	 * 获取所有收藏房间的列表包含房间id和收藏类型
	 */
	public List<CollectRoomId> getAllCollectRoomIds() {
		return allCollectRoomIds;
	}
	
	/**
	 * 
	 * 获取我的收藏的列表
	 */
	public List<CollectionRoom> getMyAllCollectRoomIds(){
		return myAllCollectRoomIds;
	}
	
	/**
	 * 向服务器发送查询所有收藏房间的id，包括租房和转租的id
	 */
	public void queryAllCollectRoomIds() {
		CollectIdsReq req = new CollectIdsReq.Builder().build();
		
		// The callback checks the sent packet's command before handling, so only this command's
		// reply reaches onQueryAllCollectRoomIds.
		serverApi.sendCmd("tenant.MyCollectionsIds", req, new INetCallback() {

			@Override
			public void onResp(Request req, Packet resp) {
				Packet packet = (Packet) req.packet;
				if (packet.cmd.equals("tenant.MyCollectionsIds")) {
					onQueryAllCollectRoomIds(req, resp);
				}
			}
		});
	}

	private void onQueryAllCollectRoomIds(Request req, Packet resp) {
		if (resp.ret == 0) {

			CollectRoomIdsResp collectRoomIdsResp = serverApi.getResp(resp,
					CollectRoomIdsResp.class);
			
			// Clearing all three before refilling makes this a full replacement, so ids removed on
			// the server disappear locally; on failure nothing is cleared and the old cache stays.
			allCollectRoomIds.clear();
			allRentalCollectRooms.clear();
			allSubletCollectRooms.clear();
			allCollectRoomIds.addAll(collectRoomIdsResp.collectRoomId);

			// Ids whose type is neither rentalRoom nor subletRoom stay in allCollectRoomIds but
			// enter neither set.
			for (int i = 0; i < collectRoomIdsResp.collectRoomId.size(); i++) {
				if (collectRoomIdsResp.collectRoomId.get(i).type.getValue() == CollectionRoomType.rentalRoom.getValue()) {
					allRentalCollectRooms.add(collectRoomIdsResp.collectRoomId.get(i).roomGenId);
				} else if (collectRoomIdsResp.collectRoomId.get(i).type.getValue() == CollectionRoomType.subletRoom.getValue()) {
					allSubletCollectRooms.add(collectRoomIdsResp.collectRoomId.get(i).roomGenId);
				}
			}

		}
		// Dispatched on success and failure alike, with the flag telling observers whether the
		// cache was refreshed.
		UiObserverManager.getInstance().dispatchEvent(resp.cmd, (resp.ret == 0), resp.error, null);
	}

	/**
	 * 向服务器发送查询收藏房间详情的请求
	 * 
	 */
	public void queryCollectList(int page, int pageSize) {
		// type is fixed at 0, while page and pageSize pass through unchanged.
		MyCollectionsReq req = new MyCollectionsReq.Builder().type(0).page(page)
				.pageSize(pageSize).build();
		serverApi.sendCmd("tenant.myCollections", req, new INetCallback() {

					@Override
					public void onResp(Request req, Packet resp) {
						Packet packet = (Packet) req.packet;
						if (packet.cmd.equals("tenant.myCollections")) {
							onQueryCollectList(req, resp);
						}
					}
				});
	}

	private void onQueryCollectList(Request req, Packet resp) {
		if (resp.ret == 0) {
			MyCollectionsResp collectListResp = serverApi.getResp(resp,
					MyCollectionsResp.class);
			// Replaces rather than appends, so fetching page 2 drops page 1's rooms from this
			// list.
			myAllCollectRoomIds.clear();
			myAllCollectRoomIds.addAll(collectListResp.room);
		}
		UiObserverManager.getInstance().dispatchEvent(resp.cmd,(resp.ret == 0), resp.error, null);
	}
	/**
	 * 向服务器发送收藏，或取消收藏房间的请求
	 * 
	 * @param roomGenId 房间的唯一ID
	 * @param type 收藏房间的类型    租房 转租
	 * @param actionType    收藏，取消操作
	 */
	public void collectRoom(String roomGenId,
			CollectionRoomType type, SubletUserActionType actionType) {
		
		CollectRoomId collectRoomId = new CollectRoomId.Builder().type(type).roomGenId(roomGenId).build();
		CollectionRoomReq req = new CollectionRoomReq.Builder()
				.collectRoomId(collectRoomId).actionType(actionType).build();
		// The request itself goes along as the extra object so that onCollectRoom can read the
		// room and action that were sent back out of req.obj.
		serverApi.sendCmd("tenant.collectionRoom", req, req,
				new INetCallback() {
					@Override
					public void onResp(Request req, Packet resp) {
						Packet packet = (Packet) req.packet;
						if (packet.cmd.equals("tenant.collectionRoom")) {
							onCollectRoom(req, resp);
						}
					}
				});
	}

	/**
	 * Runs from collectRoom's callback, which is where req.obj is set to the CollectionRoomReq
	 * cast below.
	 */
	public void onCollectRoom(Request req, Packet resp) {
		
		if (resp.ret == 0) {
			CollectionRoomReq collectRoomReq = (CollectionRoomReq) req.obj;
			CollectRoomId collectRoomId  = collectRoomReq.collectRoomId;
			if(collectRoomReq.actionType.getValue() == SubletUserActionType.submit.getValue()){
				// The contains check relies on CollectRoomId equality by type and roomGenId; it
				// stops a repeated submit from adding a duplicate, e.g. favouriting room A twice
				// leaves one entry.
				if(!allCollectRoomIds.contains(collectRoomId)){
					allCollectRoomIds.add(collectRoomId);
					if(collectRoomId.type.getValue() == CollectionRoomType.rentalRoom.getValue()){
						allRentalCollectRooms.add(collectRoomId.roomGenId);
					}else if(collectRoomId.type.getValue() == CollectionRoomType.subletRoom.getValue()){
						allSubletCollectRooms.add(collectRoomId.roomGenId);
					}
				}
			}else if(collectRoomReq.actionType.getValue() == SubletUserActionType.cancel.getValue()){
				// Cancelling a room that is not in the cache changes nothing locally, e.g. a
				// cancel that succeeds before queryAllCollectRoomIds has filled the cache.
				if(allCollectRoomIds.contains(collectRoomId)){
					allCollectRoomIds.remove(collectRoomId);
					if(collectRoomId.type.getValue() == CollectionRoomType.rentalRoom.getValue()){
						allRentalCollectRooms.remove(collectRoomId.roomGenId);
					}else if(collectRoomId.type.getValue() == CollectionRoomType.subletRoom.getValue()){
						allSubletCollectRooms.remove(collectRoomId.roomGenId);
					}
				}
			}
		}
		// The original request is attached so observers know which room and action the result
		// belongs to, even when ret is nonzero.
		UiObserverManager.getInstance().dispatchEvent(resp.cmd, (resp.ret == 0), resp.error, new Object[]{req.obj});
	}

}
