// Replacement for the app's backend server (not available): the RentalTrade life cycle of
// server.md §3.4 (apply / recommend → agreed → reward requested → paid or refused) with role checks,
// the reward transfer, and a TradeTips message to the other party on every transition (§4.2).
package rentserver;

import com.fennolin.renter.proto.AcceptApplyReq;
import com.fennolin.renter.proto.AcceptApplyResp;
import com.fennolin.renter.proto.AcceptPayReq;
import com.fennolin.renter.proto.AcceptPayResp;
import com.fennolin.renter.proto.AcceptRecommendReq;
import com.fennolin.renter.proto.AcceptRecommendResp;
import com.fennolin.renter.proto.ApplyAwardReq;
import com.fennolin.renter.proto.ApplyAwardResp;
import com.fennolin.renter.proto.ApplyRoomReq;
import com.fennolin.renter.proto.ApplyRoomResp;
import com.fennolin.renter.proto.QueryMyApplyResp;
import com.fennolin.renter.proto.QueryTradeDetailReq;
import com.fennolin.renter.proto.QueryTradeDetailResp;
import com.fennolin.renter.proto.RecommedRoomReq;
import com.fennolin.renter.proto.RecommendRoomResp;
import com.fennolin.renter.proto.RefuseAwardReq;
import com.fennolin.renter.proto.RefuseAwardResp;
import com.fennolin.renter.proto.RentalSource;
import com.fennolin.renter.proto.RentalTrade;
import com.fennolin.renter.proto.Room;
import com.fennolin.renter.proto.RoomSeek;
import com.fennolin.renter.proto.RoomStatus;
import com.fennolin.renter.proto.TipsGroup;
import com.fennolin.renter.proto.TipsType;
import com.fennolin.renter.proto.TradeStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static rentserver.RentServer.ERR_BALANCE;
import static rentserver.RentServer.ERR_DENIED;
import static rentserver.RentServer.ERR_NOT_FOUND;
import static rentserver.RentServer.ERR_PARAM;
import static rentserver.RentServer.check;
import static rentserver.RentServer.now;

class Trades {
    private static final int RECOMMENDED = TradeStatus.OwnerRecommendRoom2Tenant.getValue(),
            APPLIED = TradeStatus.ApplyCreate.getValue(), AGREED = TradeStatus.ApplyAgreed.getValue(),
            PAY_REQUESTED = TradeStatus.ApplyRequestPay.getValue(), REFUSED = TradeStatus.PayRefused.getValue(),
            PAID = TradeStatus.ApplyPaySuccess.getValue();

    /** ownerUin publishes the room, renterUin is the tenant; seekId 0 = a trade from a room apply. */
    static class Trade {
        long id, roomId, seekId, ownerUin, renterUin, createAt, updateAt;
        int status;
        String remark;
    }

    private final RentServer s;
    private final Map<Long, Trade> trades = new LinkedHashMap<Long, Trade>();
    private long nextId = 1;

    Trades(RentServer s) {
        this.s = s;
    }

    void register() {
        s.on("tenant.addRentalApply", false, c -> {
            ApplyRoomReq r = c.req(ApplyRoomReq.class);
            Room.Builder room = s.rooms.room(r.roomId);
            check(room.roomStatus == RoomStatus.Progress.getValue(), ERR_DENIED, "该房源已下架");
            check(room.publishUser.uin != c.uin, ERR_DENIED, "不能申请自己的房源");
            check(tenantTrade(room.id, c.uin) == null, ERR_DENIED, "您已申请过该房源");
            Trade t = create(room.id, 0, room.publishUser.uin, c.uin, APPLIED, r.remark);
            room.applys = room.applys + 1;
            tip(t, t.ownerUin, TipsType.TIPS_TYPE_APPLY_VIEW, TipsGroup.TIPS_GROUP_MY_ROOM, "申请查看您的房源");
            return new ApplyRoomResp.Builder().trade(out(t)).build();
        });
        s.on("tenant.acceptApply", false, c -> {
            Trade t = move(c.req(AcceptApplyReq.class).applyId, c.uin, true, APPLIED, AGREED);
            tip(t, t.renterUin, TipsType.TIPS_TYPE_AGREE_VIEW, TipsGroup.TIPS_GROUP_PRIVET_ROOM, "同意了您的看房申请");
            return new AcceptApplyResp.Builder().trade(out(t)).build();
        });
        s.on("tenant.addRoomSuggest", false, c -> {
            RecommedRoomReq r = c.req(RecommedRoomReq.class);
            RoomSeek.Builder seek = s.rooms.seek(r.seekId);
            check(seek.status == RoomStatus.Progress.getValue(), ERR_DENIED, "该求租已结束");
            check(seek.publishUser.uin != c.uin, ERR_DENIED, "不能向自己的求租推荐房源");
            check(!r.roomId.isEmpty(), ERR_PARAM, "请选择房源");
            List<RentalTrade> made = new ArrayList<RentalTrade>();
            for (Long roomId : r.roomId) {
                Room.Builder room = s.rooms.room(roomId);
                check(room.publishUser.uin == c.uin, ERR_DENIED, "只能推荐自己的房源");
                if (seekTrade(seek.id, room.id) == null) {
                    Trade t = create(room.id, seek.id, c.uin, seek.publishUser.uin, RECOMMENDED, r.remark);
                    tip(t, t.renterUin, TipsType.TIPS_TYPE_SUGGEST_ROOM, TipsGroup.TIPS_GROUP_RENTER_ASK, "向您推荐了房源");
                    made.add(out(t));
                }
            }
            check(!made.isEmpty(), ERR_DENIED, "已推荐过该房源");
            return new RecommendRoomResp.Builder().trade(made).build();
        });
        s.on("tenant.acceptRecommend", false, c -> {
            Trade t = move(c.req(AcceptRecommendReq.class).recommendId, c.uin, false, RECOMMENDED, AGREED);
            tip(t, t.ownerUin, TipsType.TIPS_TYPE_AGREE_SUGGEST, TipsGroup.TIPS_GROUP_MY_ROOM, "对您推荐的房源感兴趣");
            return new AcceptRecommendResp.Builder().trade(out(t)).build();
        });
        s.on("tenant.applyReward", false, c -> {
            Trade t = move(c.req(ApplyAwardReq.class).applyId, c.uin, true, AGREED, PAY_REQUESTED);
            tip(t, t.renterUin, TipsType.TIPS_APPLY_PAY, t.seekId > 0 ? TipsGroup.TIPS_GROUP_RENTER_ASK
                    : TipsGroup.TIPS_GROUP_PRIVET_ROOM, "请求您支付赏金" + reward(t) + "元");
            return new ApplyAwardResp.Builder().trade(out(t)).build();
        });
        s.on("tenant.acceptPay", false, c -> {
            Trade t = trade(c.req(AcceptPayReq.class).tradeId, c.uin, false, PAY_REQUESTED);
            int reward = reward(t);
            check(s.accounts.balance(t.renterUin) >= reward, ERR_BALANCE, "账户余额不足");
            s.accounts.addBalance(t.renterUin, -reward);
            s.accounts.addBalance(t.ownerUin, reward);
            set(t, PAID);
            tip(t, t.ownerUin, TipsType.TIPS_TYPE_AGREE_PAY, TipsGroup.TIPS_GROUP_MY_ROOM, "已支付赏金" + reward + "元");
            return new AcceptPayResp.Builder().trade(out(t)).build();
        });
        s.on("tenant.refuseReward", false, c -> {
            Trade t = move(c.req(RefuseAwardReq.class).applyId, c.uin, false, PAY_REQUESTED, REFUSED);
            tip(t, t.ownerUin, TipsType.TIPS_TYPE_REFUSE_PAY, TipsGroup.TIPS_GROUP_MY_ROOM, "拒绝支付赏金");
            return new RefuseAwardResp.Builder().trade(out(t)).build();
        });
        s.on("tenant.queryTradeDetail", false, c -> {
            Trade t = find(c.req(QueryTradeDetailReq.class).id);
            check(t.ownerUin == c.uin || t.renterUin == c.uin, ERR_DENIED, "无权查看该交易");
            return new QueryTradeDetailResp.Builder().trade(out(t)).build();
        });
        s.on("tenant.myRentalApply", false, c -> {
            List<RentalTrade> mine = new ArrayList<RentalTrade>();
            for (Trade t : Rooms.newestFirst(trades)) {
                if (t.renterUin == c.uin && t.seekId == 0) {
                    mine.add(out(t));
                }
            }
            return new QueryMyApplyResp.Builder().roomApplys(mine).build();
        });
    }

    private Trade create(long roomId, long seekId, long owner, long renter, int status, String remark) {
        Trade t = new Trade();
        t.id = nextId++;
        t.roomId = roomId;
        t.seekId = seekId;
        t.ownerUin = owner;
        t.renterUin = renter;
        t.remark = remark == null ? "" : remark;
        t.createAt = now();
        set(t, status);
        trades.put(t.id, t);
        return t;
    }

    private Trade find(Long id) {
        Trade t = id == null ? null : trades.get(id);
        check(t != null, ERR_NOT_FOUND, "交易不存在");
        return t;
    }

    /** The trade id, checked to be in state `from` with the caller as owner (or as tenant). */
    private Trade trade(Long id, long me, boolean asOwner, int from) {
        Trade t = find(id);
        check((asOwner ? t.ownerUin : t.renterUin) == me, ERR_DENIED, asOwner ? "只有房东可以操作" : "只有租客可以操作");
        check(t.status == from, ERR_DENIED, "交易状态已变化，请刷新");
        return t;
    }

    private Trade move(Long id, long me, boolean asOwner, int from, int to) {
        Trade t = trade(id, me, asOwner, from);
        set(t, to);
        return t;
    }

    private static void set(Trade t, int status) {
        t.status = status;
        t.updateAt = now();
    }

    /** Every trade, room apply or seek recommendation, pays its room's reward (the app reads trade.room.reward). */
    private int reward(Trade t) {
        return s.rooms.room(t.roomId).reward;
    }

    private void tip(Trade t, long to, TipsType type, TipsGroup group, String text) {
        long from = to == t.ownerUin ? t.renterUin : t.ownerUin;
        s.mailbox.tradeTips(to, from, type, group, t.id, t.seekId, t.roomId, text);
    }

    private String balanceTips(Trade t) {
        int reward = reward(t);
        if (t.status == PAY_REQUESTED) {
            return "待支付赏金" + reward + "元";
        } else if (t.status == PAID) {
            return "赏金" + reward + "元已支付给房东";
        } else if (t.status == REFUSED) {
            return "租客拒绝支付赏金";
        }
        return "";
    }

    RentalTrade out(Trade t) {
        RoomSeek seek = t.seekId > 0 ? s.rooms.out(s.rooms.seek(t.seekId)) : new RoomSeek.Builder().id(0L).build();
        return Proto.full(new RentalTrade.Builder().id(t.id).ownerUser(s.accounts.simple(t.ownerUin))
                .rentUser(s.accounts.simple(t.renterUin))
                .room(s.rooms.out(s.rooms.room(t.roomId), 0))
                .roomSeek(seek).status(t.status).createAt(t.createAt).updateAt(t.updateAt).remark(t.remark)
                .balanceTips(balanceTips(t)).source(RentalSource.Personal.getValue()).build());
    }

    List<RentalTrade> ofRoom(long roomId) {
        List<RentalTrade> l = new ArrayList<RentalTrade>();
        for (Trade t : Rooms.newestFirst(trades)) {
            if (t.roomId == roomId) {
                l.add(out(t));
            }
        }
        return l;
    }

    List<RentalTrade> ofSeek(long seekId) {
        List<RentalTrade> l = new ArrayList<RentalTrade>();
        for (Trade t : Rooms.newestFirst(trades)) {
            if (t.seekId == seekId) {
                l.add(out(t));
            }
        }
        return l;
    }

    private Trade tenantTrade(long roomId, long renter) {
        for (Trade t : Rooms.newestFirst(trades)) {
            if (t.roomId == roomId && t.renterUin == renter) {
                return t;
            }
        }
        return null;
    }

    private Trade seekTrade(long seekId, long roomId) {
        for (Trade t : trades.values()) {
            if (t.seekId == seekId && t.roomId == roomId) {
                return t;
            }
        }
        return null;
    }

    /** The caller's newest trade as tenant on a room (apply or accepted recommendation). */
    RentalTrade tenantTradeOnRoom(long roomId, long me) {
        Trade t = tenantTrade(roomId, me);
        return t == null ? null : out(t);
    }

    /** The caller's newest trade as room owner on a seek. */
    RentalTrade ownerTradeOnSeek(long seekId, long me) {
        for (Trade t : Rooms.newestFirst(trades)) {
            if (t.seekId == seekId && t.ownerUin == me) {
                return out(t);
            }
        }
        return null;
    }
}
