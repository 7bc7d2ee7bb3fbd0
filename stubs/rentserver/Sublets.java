// Replacement for the app's backend server (not available): sublet posts (个人转租, server.md §3.7):
// list with filters and paging, detail, publish/update/delete by the owner, praise, profiles, red dot.
package rentserver;

import com.fennolin.renter.proto.RentSimpleUserInfo;
import com.fennolin.renter.proto.SubletActionType;
import com.fennolin.renter.proto.SubletDetailReq;
import com.fennolin.renter.proto.SubletDetailResp;
import com.fennolin.renter.proto.SubletFriendsInfosReq;
import com.fennolin.renter.proto.SubletFriendsInfosResp;
import com.fennolin.renter.proto.SubletItem;
import com.fennolin.renter.proto.SubletListReq;
import com.fennolin.renter.proto.SubletListResp;
import com.fennolin.renter.proto.SubletMessageReq;
import com.fennolin.renter.proto.SubletMessageResp;
import com.fennolin.renter.proto.SubletReq;
import com.fennolin.renter.proto.SubletResp;
import com.fennolin.renter.proto.SubletUserAction;
import com.fennolin.renter.proto.SubletUserActionReq;
import com.fennolin.renter.proto.SubletUserActionResp;
import com.fennolin.renter.proto.SubletUserActionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import static rentserver.Accounts.empty;
import static rentserver.RentServer.ERR_DENIED;
import static rentserver.RentServer.ERR_NOT_FOUND;
import static rentserver.RentServer.ERR_PARAM;
import static rentserver.RentServer.check;
import static rentserver.RentServer.now;

class Sublets {
    private final RentServer s;
    /** Stored posts hold only their own fields; subleter has just the uin, want/thumbup lists are derived. */
    private final Map<Long, SubletItem.Builder> items = new LinkedHashMap<Long, SubletItem.Builder>();
    private final Map<Long, LinkedHashSet<Long>> praises = new HashMap<Long, LinkedHashSet<Long>>();
    private long nextId = 1;

    Sublets(RentServer s) {
        this.s = s;
    }

    void register() {
        s.on("tenant.subletList", true, c -> list(c.req(SubletListReq.class)));
        s.on("tenant.subletDetail", true, c -> new SubletDetailResp.Builder()
                .item(out(item(c.req(SubletDetailReq.class).id))).build());
        s.on("tenant.subletRoom", false, c -> save(c.uin, c.req(SubletReq.class)));
        s.on("tenant.subletUserAction", false, c -> {
            SubletUserActionReq r = c.req(SubletUserActionReq.class);
            SubletItem.Builder b = item(r.roomId);
            check(r.action != null, ERR_PARAM, "参数不正确");
            boolean on = r.actionType != SubletUserActionType.cancel;
            if (r.action == SubletUserAction.praise) {
                if (on) {
                    praises.get(b.id).add(c.uin);
                } else {
                    praises.get(b.id).remove(c.uin);
                }
            } else {
                s.collections.set(c.uin, 2, b.genId, on);
            }
            return new SubletUserActionResp.Builder().build();
        });
        s.on("tenant.subletFriendsInfos", true, c -> {
            List<RentSimpleUserInfo> infos = new ArrayList<RentSimpleUserInfo>();
            for (Long uid : c.req(SubletFriendsInfosReq.class).uid) {
                if (uid != null && s.accounts.exists(uid)) {
                    infos.add(s.accounts.simple(uid));
                }
            }
            return new SubletFriendsInfosResp.Builder().userInfo(infos).build();
        });
        s.on("tenant.subletMessageRedDot", false, c -> {
            SubletMessageReq r = c.req(SubletMessageReq.class);
            long since = r.lastTime == null ? 0 : r.lastTime;
            int n = 0;
            for (SubletItem.Builder b : items.values()) {
                n += b.updateAt / 1000 > since ? 1 : 0;
            }
            return new SubletMessageResp.Builder().id(r.id != null ? r.id : c.uin).messageNum(n).build();
        });
    }

    private SubletItem.Builder item(Long id) {
        SubletItem.Builder b = id == null ? null : items.get(id);
        check(b != null, ERR_NOT_FOUND, "转租信息不存在");
        return b;
    }

    SubletItem byGenId(String genId) {
        for (SubletItem.Builder b : items.values()) {
            if (b.genId.equals(genId)) {
                return out(b);
            }
        }
        return null;
    }

    SubletItem out(SubletItem.Builder stored) {
        SubletItem.Builder b = Proto.copy(stored.build(), SubletItem.Builder.class);
        b.subleter = s.accounts.simple(stored.subleter.uin);
        b.wantList = users(s.collections.wanters(b.genId));
        b.wantNum = b.wantList.size();
        b.thumbupList = users(praises.get(b.id));
        b.thumbupNum = b.thumbupList.size();
        return Proto.full(b.build());
    }

    private List<RentSimpleUserInfo> users(Iterable<Long> uins) {
        List<RentSimpleUserInfo> l = new ArrayList<RentSimpleUserInfo>();
        for (Long uin : uins) {
            l.add(s.accounts.simple(uin));
        }
        return l;
    }

    private SubletListResp list(SubletListReq q) {
        List<SubletItem.Builder> all = new ArrayList<SubletItem.Builder>(items.values());
        Collections.sort(all, new Comparator<SubletItem.Builder>() {
            @Override
            public int compare(SubletItem.Builder a, SubletItem.Builder b) {
                return b.updateAt.compareTo(a.updateAt);
            }
        });
        List<SubletItem> found = new ArrayList<SubletItem>();
        for (SubletItem.Builder b : all) {
            boolean owner = q.ownerId == null || q.ownerId <= 0 || q.ownerId.equals(b.subleter.uin);
            boolean features = true;
            for (String f : q.features) {
                features &= empty(f) || b.features.contains(f);
            }
            if (owner && features && (empty(q.area) || b.area.contains(q.area))
                    && Rooms.inRange(b.price, q.priceMin, q.priceMax)) {
                found.add(out(b));
            }
        }
        int page = Rooms.size(q.page, 1), pageSize = Rooms.size(q.pageSize, 20);
        return new SubletListResp.Builder().list(Rooms.page(found, page, pageSize)).page(page).pageSize(pageSize).build();
    }

    private SubletResp save(long me, SubletReq r) {
        check(r.item != null && r.type != null, ERR_PARAM, "参数不正确");
        // Only the post's own content is taken from the client; want/thumbup lists are the server's.
        String[] serverOwned = {"id", "genId", "subleter", "createAt", "updateAt", "wantNum", "wantList",
                "thumbupNum", "thumbupList"};
        if (r.type == SubletActionType.Publish) {
            check(!empty(r.item.subletDesc), ERR_PARAM, "请填写转租描述");
            long id = nextId++;
            SubletItem.Builder b = Proto.merge(new SubletItem.Builder(), r.item, serverOwned).id(id).genId("S" + id)
                    .subleter(new RentSimpleUserInfo.Builder().uin(me).build()).createAt(now()).updateAt(now());
            items.put(id, Proto.copy(Proto.full(b.build()), SubletItem.Builder.class));
            praises.put(id, new LinkedHashSet<Long>());
            return new SubletResp.Builder().id(id).build();
        }
        SubletItem.Builder b = item(r.item.id);
        check(b.subleter.uin == me, ERR_DENIED, "只能修改自己的转租");
        if (r.type == SubletActionType.Update) {
            Proto.merge(b, r.item, serverOwned).updateAt(now());
        } else {
            items.remove(b.id);
            praises.remove(b.id);
        }
        return new SubletResp.Builder().id(b.id).build();
    }
}
