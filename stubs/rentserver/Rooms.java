// Replacement for the app's backend server (not available): published rooms and room seeks
// (求租) with the list filters, paging, keyword search and detail views of server.md §3.2/§3.3, and the
// FIND_RENTER tip of a new seek to the landlords of its region (§4.2).
package rentserver;

import com.fennolin.renter.proto.CreateOrUpdateRoomReq;
import com.fennolin.renter.proto.CreateOrUpdateRoomResp;
import com.fennolin.renter.proto.CreateOrUpdateRoomSeekReq;
import com.fennolin.renter.proto.CreateOrUpdateRoomSeekResp;
import com.fennolin.renter.proto.QueryRoomAskReq;
import com.fennolin.renter.proto.QueryRoomAskResp;
import com.fennolin.renter.proto.QueryRoomDetailReq;
import com.fennolin.renter.proto.QueryRoomDetailResp;
import com.fennolin.renter.proto.QueryRoomReq;
import com.fennolin.renter.proto.QueryRoomResp;
import com.fennolin.renter.proto.QueryRoomSeekReq;
import com.fennolin.renter.proto.QueryRoomSeekResp;
import com.fennolin.renter.proto.RentSimpleUserInfo;
import com.fennolin.renter.proto.RentalTrade;
import com.fennolin.renter.proto.RevocateRoomSeekReq;
import com.fennolin.renter.proto.RevocateRoomSeekResp;
import com.fennolin.renter.proto.Room;
import com.fennolin.renter.proto.RoomSeek;
import com.fennolin.renter.proto.RoomStatus;
import com.fennolin.renter.proto.RoomType;
import com.fennolin.renter.proto.TipsGroup;
import com.fennolin.renter.proto.TipsType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static rentserver.Accounts.empty;
import static rentserver.RentServer.ERR_DENIED;
import static rentserver.RentServer.ERR_NOT_FOUND;
import static rentserver.RentServer.ERR_PARAM;
import static rentserver.RentServer.check;
import static rentserver.RentServer.now;

class Rooms {
    private static final int PROGRESS = RoomStatus.Progress.getValue();
    private final RentServer s;
    final Map<Long, Room.Builder> rooms = new LinkedHashMap<Long, Room.Builder>();
    final Map<Long, RoomSeek.Builder> seeks = new LinkedHashMap<Long, RoomSeek.Builder>();
    private long nextRoomId = 1, nextSeekId = 1;

    Rooms(RentServer s) {
        this.s = s;
    }

    void register() {
        s.on("tenant.roomList", true, c -> roomList(c.uin, c.req(QueryRoomReq.class)));
        s.on("tenant.roomDetail", true, c -> {
            Room.Builder b = room(c.req(QueryRoomDetailReq.class).roomId);
            b.views = b.views + 1;
            long owner = b.publishUser.uin;
            QueryRoomDetailResp.Builder r = new QueryRoomDetailResp.Builder().room(out(b, c.uin))
                    .trades(s.trades.ofRoom(b.id)).isRoomOwner(c.uin > 0 && c.uin == owner);
            return r.myTrade(c.uin > 0 ? s.trades.tenantTradeOnRoom(b.id, c.uin) : null).build();
        });
        s.on("tenant.addOrUpdateRentalRoom", false, c -> new CreateOrUpdateRoomResp.Builder()
                .room(saveRoom(c.uin, c.req(CreateOrUpdateRoomReq.class).room)).build());
        s.on("tenant.rentalAskList", true, c -> seekList(c.req(QueryRoomSeekReq.class)));
        s.on("tenant.rentalAskDetail", true, c -> {
            RoomSeek.Builder b = seek(c.req(QueryRoomAskReq.class).roomSeekId);
            b.viewCount = b.viewCount + 1;
            boolean mine = c.uin > 0 && c.uin == b.publishUser.uin;
            return new QueryRoomAskResp.Builder().roomSeek(out(b)).isRoomAskwner(mine)
                    .trades(mine ? s.trades.ofSeek(b.id) : new ArrayList<RentalTrade>())
                    .myTrade(c.uin > 0 ? s.trades.ownerTradeOnSeek(b.id, c.uin) : null).build();
        });
        s.on("tenant.addOrUpdateRentalAsk", false, c -> saveSeek(c.uin, c.req(CreateOrUpdateRoomSeekReq.class)));
        s.on("tenant.takebackRentalAsk", false, c -> {
            RoomSeek.Builder b = seek(c.req(RevocateRoomSeekReq.class).roomSeekId);
            check(b.publishUser.uin == c.uin, ERR_DENIED, "只能撤回自己的求租");
            b.status = RoomStatus.Takeback.getValue();
            b.updateAt = now();
            return new RevocateRoomSeekResp.Builder().roomSeek(out(b)).build();
        });
    }

    Room.Builder room(Long id) {
        Room.Builder b = id == null ? null : rooms.get(id);
        check(b != null, ERR_NOT_FOUND, "房源不存在");
        return b;
    }

    Room.Builder roomByGenId(String genId) {
        for (Room.Builder b : rooms.values()) {
            if (b.roomGenId.equals(genId)) {
                return b;
            }
        }
        return null;
    }

    RoomSeek.Builder seek(Long id) {
        RoomSeek.Builder b = id == null ? null : seeks.get(id);
        check(b != null, ERR_NOT_FOUND, "求租信息不存在");
        return b;
    }

    /** The room as a caller sees it: current publisher profile and the caller's collect flag. */
    Room out(Room.Builder b, long caller) {
        b.publishUser = s.accounts.simple(b.publishUser.uin);
        b.isCollect = caller > 0 && s.collections.has(caller, 1, b.roomGenId);
        return Proto.full(b.build());
    }

    RoomSeek out(RoomSeek.Builder b) {
        b.publishUser = s.accounts.simple(b.publishUser.uin);
        return Proto.full(b.build());
    }

    private QueryRoomResp roomList(long caller, QueryRoomReq q) {
        boolean mine = q.uin != null && q.uin > 0;
        List<Room> found = new ArrayList<Room>(), suggest = new ArrayList<Room>();
        for (Room.Builder b : newestFirst(rooms)) {
            if (mine ? b.publishUser.uin.equals(q.uin) : b.roomStatus == PROGRESS && matches(b, q)) {
                found.add(out(b, caller));
            }
        }
        int pageSize = size(q.pageSize, mine ? Math.max(found.size(), 1) : 20), page = size(q.page, 1);
        found = page(found, page, pageSize);
        if (found.isEmpty() && !mine && !empty(q.keyword)) {
            QueryRoomReq all = Proto.copy(q, QueryRoomReq.Builder.class).keyword(null).build();
            for (Room.Builder b : newestFirst(rooms)) {
                if (b.roomStatus == PROGRESS && matches(b, all) && suggest.size() < pageSize) {
                    suggest.add(out(b, caller));
                }
            }
        }
        return new QueryRoomResp.Builder().rooms(found).suggestRooms(suggest).page(page).pageSize(pageSize).build();
    }

    private boolean matches(Room.Builder b, QueryRoomReq q) {
        return same(q.province, b.province) && same(q.city, b.city) && same(q.region, b.region)
                && (q.subRegions.isEmpty() || q.subRegions.contains(b.subRegion))
                && inRange(b.price, q.priceMin, q.priceMax) && mode(q.rentMode, b.rentMode)
                && (empty(q.keyword) || contains(q.keyword, b.community, b.region, b.subRegion, b.desc, b.roomName));
    }

    private Room saveRoom(long me, Room in) {
        check(in != null, ERR_PARAM, "缺少房源信息");
        check(in.price == null || in.price >= 0, ERR_PARAM, "租金不正确");
        check(in.reward == null || in.reward >= 0, ERR_PARAM, "赏金不正确");
        String[] serverOwned = {"id", "publishUser", "createAt", "updateAt", "views", "applys", "roomGenId", "type",
                "roomStatus", "isCollect"};
        Room.Builder b;
        if (in.id != null && in.id > 0) {
            b = room(in.id);
            check(b.publishUser.uin == me, ERR_DENIED, "只能修改自己的房源");
            Proto.merge(b, in, serverOwned);
        } else {
            long id = nextRoomId++;
            b = Proto.merge(new Room.Builder(), in, serverOwned).id(id).roomGenId("R" + id)
                    .publishUser(new RentSimpleUserInfo.Builder().uin(me).build()).type(RoomType.Customer.getValue())
                    .roomStatus(PROGRESS).createAt(now()).views(0).applys(0);
            rooms.put(id, b);
        }
        b.updateAt = now();
        Room full = Proto.full(b.build());
        rooms.put(full.id, b = Proto.copy(full, Room.Builder.class));
        return out(b, me);
    }

    private QueryRoomSeekResp seekList(QueryRoomSeekReq q) {
        boolean mine = q.uin != null && q.uin > 0;
        List<RoomSeek> found = new ArrayList<RoomSeek>();
        for (RoomSeek.Builder b : newestFirst(seeks)) {
            if (mine ? b.publishUser.uin.equals(q.uin) : b.status == PROGRESS && matches(b, q)) {
                found.add(out(b));
            }
        }
        int pageSize = size(q.pageSize, mine ? Math.max(found.size(), 1) : 20), page = size(q.page, 1);
        return new QueryRoomSeekResp.Builder().roomSeek(page(found, page, pageSize)).page(page).pageSize(pageSize).build();
    }

    private boolean matches(RoomSeek.Builder b, QueryRoomSeekReq q) {
        boolean sub = q.subRegions.isEmpty() || b.subRegions.isEmpty();
        for (String r : q.subRegions) {
            sub |= b.subRegions.contains(r);
        }
        return sub && same(q.province, b.province) && same(q.city, b.city) && same(q.region, b.region)
                && inRange(b.price, q.priceMin, q.priceMax) && mode(q.rentMode, b.rentMode)
                && (empty(q.area) || contains(q.area, b.region) || b.subRegions.contains(q.area))
                && (empty(q.keyword) || contains(q.keyword, b.title, b.extraNote, b.region, String.valueOf(b.subRegions)));
    }

    private CreateOrUpdateRoomSeekResp saveSeek(long me, CreateOrUpdateRoomSeekReq r) {
        RoomSeek in = r.roomSeek;
        check(in != null, ERR_PARAM, "缺少求租信息");
        RoomSeek.Builder b;
        boolean created = false;
        if (Boolean.TRUE.equals(r.onlyUpdateReward)) {
            b = seek(in.id);
            check(b.publishUser.uin == me, ERR_DENIED, "只能修改自己的求租");
            check(in.reward != null && in.reward >= 0 && in.reward <= 9999, ERR_PARAM, "赏金须在0到9999之间");
            b.reward = in.reward;
        } else {
            check(in.price == null || in.price >= 0, ERR_PARAM, "租金不正确");
            check(in.reward == null || in.reward >= 0 && in.reward <= 9999, ERR_PARAM, "赏金须在0到9999之间");
            String[] serverOwned = {"id", "publishUser", "createAt", "updateAt", "viewCount", "status", "type"};
            if (in.id != null && in.id > 0) {
                b = seek(in.id);
                check(b.publishUser.uin == me, ERR_DENIED, "只能修改自己的求租");
                Proto.merge(b, in, serverOwned);
            } else {
                long id = nextSeekId++;
                b = Proto.merge(new RoomSeek.Builder(), in, serverOwned).id(id).type(RoomType.Customer.getValue())
                        .publishUser(new RentSimpleUserInfo.Builder().uin(me).build()).status(PROGRESS)
                        .createAt(now()).viewCount(0L);
                seeks.put(id, b);
                created = true;
            }
        }
        b.updateAt = now();
        RoomSeek full = Proto.full(b.build());
        seeks.put(full.id, b = Proto.copy(full, RoomSeek.Builder.class));
        if (created) {
            findRenter(b);
        }
        return new CreateOrUpdateRoomSeekResp.Builder().roomSeek(out(b))
                .jumpToPay(s.accounts.balance(me) < b.reward).build();
    }

    /** A new seek: a FIND_RENTER tip to each other landlord with a room for rent in its region (§4.2). */
    private void findRenter(RoomSeek.Builder seek) {
        Set<Long> owners = new LinkedHashSet<Long>();
        for (Room.Builder b : rooms.values()) {
            if (b.roomStatus == PROGRESS && b.city.equals(seek.city) && b.region.equals(seek.region)) {
                owners.add(b.publishUser.uin);
            }
        }
        owners.remove(seek.publishUser.uin);
        for (long to : owners) {
            s.mailbox.tradeTips(to, seek.publishUser.uin, TipsType.TIPS_TYPE_FIND_RENTER, TipsGroup.TIPS_GROUP_MY_ROOM,
                    0, seek.id, 0, "发布了求租：" + seek.title);
        }
    }

    static <T> List<T> newestFirst(Map<Long, T> map) {
        List<T> l = new ArrayList<T>(map.values());
        Collections.reverse(l);
        return l;
    }

    /** One 1-based page of list. */
    static <T> List<T> page(List<T> list, int page, int pageSize) {
        long from = (long) (page - 1) * pageSize;
        if (from >= list.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(list.subList((int) from, (int) Math.min(list.size(), from + pageSize)));
    }

    static int size(Integer v, int dflt) {
        return v != null && v > 0 ? v : dflt;
    }

    static boolean inRange(Integer v, Integer min, Integer max) {
        int x = v == null ? 0 : v;
        return (min == null || min < 0 || x >= min) && (max == null || max < 0 || x <= max);
    }

    private static boolean same(String want, String have) {
        return empty(want) || want.equals(have);
    }

    private static boolean mode(Integer want, Integer have) {
        return want == null || want == 0 || want.equals(have);
    }

    private static boolean contains(String keyword, String... texts) {
        for (String t : texts) {
            if (t != null && t.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
