/*
 * Runs paged room and rental-ask list queries and holds the last list each one returned. A
 * successful reply replaces the held list whole, and observers are told through a UI event that
 * carries the request's attached object. The list contents are then read back through the getters.
 */
package com.xl.rent.business;

import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.QueryRoomReq;
import com.fennolin.renter.proto.QueryRoomResp;
import com.fennolin.renter.proto.QueryRoomSeekReq;
import com.fennolin.renter.proto.QueryRoomSeekResp;
import com.fennolin.renter.proto.Room;
import com.fennolin.renter.proto.RoomSeek;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.net.INetCallback;
import com.xl.rent.net.Request;

import java.util.ArrayList;
import java.util.List;

public class RoomLogic extends BaseLogic implements CmdConst {

    /**
     * Replaced, not appended, on each successful rental-ask reply; the getter returns this same
     * list object.
     */
    private List<RoomSeek> roomSeeks = new ArrayList<>();
    private List<Room> rooms = new ArrayList<>();
    /**
     * Holds whatever count was last set from outside; nothing in this class changes it.
     */
    private int newSubletMsg;

    public static RoomLogic getInstance() {
        return LogicManager.getInstance(RoomLogic.class);
    }

    public int getNewSubletMsg() {
        return newSubletMsg;
    }

    public void setNewSubletMsg(int newSubletMsg) {
        this.newSubletMsg = newSubletMsg;
    }

    public List<RoomSeek> getRoomSeeks() {
        return  roomSeeks;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    /**
     * The offset goes to sendCmd alongside the request, so each call fetches one page rather than
     * the full list.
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
    
    public void queryRoomSeek(QueryRoomSeekReq req, long offset) {
        serverApi.sendCmd("tenant.rentalAskList", req, offset, new INetCallback() {

            @Override
            public void onResp(Request req, Packet resp) {
                Packet packet = req.packet;
                if (packet.cmd.equals("tenant.rentalAskList")) {
                    onQueryRoomSeekResp(req, resp);
                }
            }
        });
    }
    
    private void onQueryRoom(Request req, Packet resp) {
        // On failure the previous rooms stay in place.
        if (resp.ret == 0) {
            QueryRoomResp roomResp = serverApi.getResp(resp, QueryRoomResp.class);
            rooms = roomResp.rooms;
        }
        // The payload is req.obj, not the rooms, so observers read the new data through getRooms.
        UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0, resp.error, new Object[]{req.obj});
    }   
   
    private void onQueryRoomSeekResp(Request req, Packet resp) {
        if (resp.ret == 0) {
            QueryRoomSeekResp roomSeekResp = serverApi.getResp(resp, QueryRoomSeekResp.class);
            // The previous page is dropped, so the list holds only the latest reply.
            roomSeeks = roomSeekResp.roomSeek;
        }        
        UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0, resp.error, new Object[]{req.obj});
    }


}
