/*
 * Runs the room list query for search and holds both the matching rooms and the suggested rooms
 * from the latest successful reply. Observers are notified by a UI event and then read the lists
 * through the getters.
 */
package com.xl.rent.business;

import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.QueryRoomReq;
import com.fennolin.renter.proto.QueryRoomResp;
import com.fennolin.renter.proto.Room;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.net.INetCallback;
import com.xl.rent.net.Request;

import java.util.ArrayList;
import java.util.List;

public class SearchResultLogic extends BaseLogic implements CmdConst {
    /**
     * Replaced together with rooms on each successful reply.
     */
    private List<Room> suggestRooms = new ArrayList<>();
    private List<Room> rooms = new ArrayList<>();

    public static SearchResultLogic getInstance() {
        return LogicManager.getInstance(SearchResultLogic.class);
    }

    public List<Room> getSuggestRooms() {
        return suggestRooms;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    /**
     * Uses the same command as the room list query in RoomLogic, but the results are stored here,
     * separately.
     */
    public void queryRoom(QueryRoomReq req, long offset) {
        serverApi.sendCmd("tenant.roomList", req, offset, new INetCallback() {

            @Override
            public void onResp(Request req, Packet resp) {
                Packet packet = req.packet;
                if (packet.cmd.equals("tenant.roomList")) {
                    onQueryRoom(req, resp);
                }               
            }
        });
    }
    
    /**
     * A failed reply leaves both lists unchanged; the event payload is req.obj, not the rooms
     * themselves.
     */
    private void onQueryRoom(Request req, Packet resp) {
        if (resp.ret == 0) {
            QueryRoomResp roomResp = serverApi.getResp(resp, QueryRoomResp.class);
            QLog.d(this, roomResp.toString());
            rooms = roomResp.rooms;
            suggestRooms = roomResp.suggestRooms;
        }
        UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0, resp.error, new Object[]{req.obj});
    }

    
}
