// Replacement for the app's backend server (not available): a user's collected rooms and sublet
// posts (server.md §3.6); collecting a sublet post is also "wanting" it (SubletItem.wantList).
package rentserver;

import com.fennolin.renter.proto.CollectRoomId;
import com.fennolin.renter.proto.CollectRoomIdsResp;
import com.fennolin.renter.proto.CollectionRoom;
import com.fennolin.renter.proto.CollectionRoomReq;
import com.fennolin.renter.proto.CollectionRoomResp;
import com.fennolin.renter.proto.CollectionRoomType;
import com.fennolin.renter.proto.MyCollectionsReq;
import com.fennolin.renter.proto.MyCollectionsResp;
import com.fennolin.renter.proto.Room;
import com.fennolin.renter.proto.SubletItem;
import com.fennolin.renter.proto.SubletUserActionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import okio.ByteString;

import static rentserver.Accounts.empty;
import static rentserver.RentServer.ERR_NOT_FOUND;
import static rentserver.RentServer.ERR_PARAM;
import static rentserver.RentServer.check;

class Collects {
    private final RentServer s;
    /** uin -> "type:genId" in the order collected. */
    private final Map<Long, LinkedHashSet<String>> byUser = new HashMap<Long, LinkedHashSet<String>>();

    Collects(RentServer s) {
        this.s = s;
    }

    void register() {
        s.on("tenant.MyCollectionsIds", true, c -> {
            List<CollectRoomId> ids = new ArrayList<CollectRoomId>();
            for (String k : keys(c.uin)) {
                ids.add(new CollectRoomId.Builder().type(type(k) == 1
                        ? CollectionRoomType.rentalRoom : CollectionRoomType.subletRoom)
                        .roomGenId(genId(k)).build());
            }
            return new CollectRoomIdsResp.Builder().collectRoomId(ids).build();
        });
        s.on("tenant.collectionRoom", false, c -> {
            CollectionRoomReq r = c.req(CollectionRoomReq.class);
            check(r.collectRoomId != null && r.collectRoomId.type != null && !empty(r.collectRoomId.roomGenId),
                    ERR_PARAM, "参数不正确");
            int type = r.collectRoomId.type.getValue();
            String genId = r.collectRoomId.roomGenId;
            boolean submit = r.actionType != SubletUserActionType.cancel;
            check(!submit || target(type, genId, c.uin) != null, ERR_NOT_FOUND, "房源不存在");
            set(c.uin, type, genId, submit);
            return new CollectionRoomResp.Builder().roomGenId(genId).build();
        });
        s.on("tenant.myCollections", false, c -> {
            MyCollectionsReq r = c.req(MyCollectionsReq.class);
            int want = r.type == null ? 0 : r.type;
            List<CollectionRoom> found = new ArrayList<CollectionRoom>();
            List<String> keys = new ArrayList<String>(keys(c.uin));
            Collections.reverse(keys);
            for (String k : keys) {
                ByteString item = want == 0 || want == type(k) ? target(type(k), genId(k), c.uin) : null;
                if (item != null) {
                    found.add(new CollectionRoom.Builder().type(type(k) == 1 ? CollectionRoomType.rentalRoom
                            : CollectionRoomType.subletRoom).item(item).build());
                }
            }
            int page = Rooms.size(r.page, 1), pageSize = Rooms.size(r.pageSize, 20);
            return new MyCollectionsResp.Builder().room(Rooms.page(found, page, pageSize)).page(page)
                    .pageSize(pageSize).build();
        });
    }

    /** The collected entity serialized (Room or SubletItem), or null when it is gone. */
    private ByteString target(int type, String genId, long caller) {
        if (type == 1) {
            Room.Builder b = s.rooms.roomByGenId(genId);
            return b == null ? null : ByteString.of(s.rooms.out(b, caller).toByteArray());
        }
        SubletItem item = s.sublets.byGenId(genId);
        return item == null ? null : ByteString.of(item.toByteArray());
    }

    void set(long uin, int type, String genId, boolean on) {
        LinkedHashSet<String> set = byUser.get(uin);
        if (set == null) {
            byUser.put(uin, set = new LinkedHashSet<String>());
        }
        if (on) {
            set.add(type + ":" + genId);
        } else {
            set.remove(type + ":" + genId);
        }
    }

    boolean has(long uin, int type, String genId) {
        return keys(uin).contains(type + ":" + genId);
    }

    /** Users who collected (= want) the sublet post. */
    List<Long> wanters(String genId) {
        List<Long> l = new ArrayList<Long>();
        for (Map.Entry<Long, LinkedHashSet<String>> e : byUser.entrySet()) {
            if (e.getValue().contains("2:" + genId)) {
                l.add(e.getKey());
            }
        }
        return l;
    }

    private java.util.Set<String> keys(long uin) {
        LinkedHashSet<String> set = byUser.get(uin);
        return set == null ? new LinkedHashSet<String>() : set;
    }

    private static int type(String key) {
        return Integer.parseInt(key.substring(0, key.indexOf(':')));
    }

    private static String genId(String key) {
        return key.substring(key.indexOf(':') + 1);
    }
}
