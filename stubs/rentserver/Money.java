// Replacement for the app's backend server (not available): recharge orders (the client reports
// the payment result; only a successful charge credits the balance), withdraw applies and the
// user's withdraw accounts (server.md §3.5).
package rentserver;

import com.fennolin.renter.proto.FinishChargeReq;
import com.fennolin.renter.proto.FinishChargeResp;
import com.fennolin.renter.proto.GetWithdrawAccount;
import com.fennolin.renter.proto.RechargeReq;
import com.fennolin.renter.proto.RechargeResp;
import com.fennolin.renter.proto.UpdateWithdrawAccount;
import com.fennolin.renter.proto.WithdrawAccount;
import com.fennolin.renter.proto.WithdrawAction;
import com.fennolin.renter.proto.WithdrawApply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static rentserver.Accounts.empty;
import static rentserver.RentServer.ERR_BALANCE;
import static rentserver.RentServer.ERR_DENIED;
import static rentserver.RentServer.ERR_NOT_FOUND;
import static rentserver.RentServer.ERR_PARAM;
import static rentserver.RentServer.check;
import static rentserver.RentServer.now;

class Money {
    private static class Order {
        long uin;
        double amount;
        String state = "pending";
    }

    private final RentServer s;
    private final Map<Long, Order> orders = new HashMap<Long, Order>();
    private final Map<Long, List<WithdrawAccount>> accounts = new HashMap<Long, List<WithdrawAccount>>();
    private final List<WithdrawApply> applies = new ArrayList<WithdrawApply>();
    private long nextOrder = 1, nextAccount = 1, nextApply = 1;

    Money(RentServer s) {
        this.s = s;
    }

    void register() {
        s.on("component.recharge", false, c -> {
            RechargeReq r = c.req(RechargeReq.class);
            check(r.amount != null && r.amount > 0 && r.amount <= 99999, ERR_PARAM, "充值金额不正确");
            Order o = new Order();
            o.uin = c.uin;
            o.amount = r.amount;
            long no = nextOrder++;
            orders.put(no, o);
            String charge = "{\"id\":\"ch_" + no + "\",\"object\":\"charge\",\"order_no\":\"" + no
                    + "\",\"amount\":" + Math.round(r.amount * 100) + ",\"channel\":\"" + r.channel
                    + "\",\"currency\":\"cny\",\"client_ip\":\"" + r.address + "\",\"livemode\":false,\"paid\":false}";
            return new RechargeResp.Builder().charge(charge).orderNo(no).build();
        });
        s.on("tenant.clientFinishCharge", false, c -> {
            FinishChargeReq r = c.req(FinishChargeReq.class);
            Order o = r.orderId == null ? null : orders.get(r.orderId);
            check(o != null, ERR_NOT_FOUND, "订单不存在");
            check(o.uin == c.uin, ERR_DENIED, "不是您的订单");
            check("pending".equals(o.state), ERR_DENIED, "订单已处理");
            if (Boolean.TRUE.equals(r.isSuccess) && (r.retCode == null || r.retCode == 0)) {
                o.state = "paid";
                s.accounts.addBalance(c.uin, o.amount);
            } else {
                o.state = "failed";
            }
            return new FinishChargeResp.Builder().build();
        });
        s.on("tenant.applyWithdraw", false, c -> {
            WithdrawApply r = c.req(WithdrawApply.class);
            check(r.amount != null && r.amount >= 1, ERR_PARAM, "提现金额不正确");
            check(!empty(r.channel) && !empty(r.account), ERR_PARAM, "请填写提现账户");
            check(s.accounts.balance(c.uin) >= r.amount, ERR_BALANCE, "账户余额不足");
            WithdrawAccount acc = save(c.uin, new WithdrawAccount.Builder().channel(r.channel).account(r.account)
                    .accountName(r.accountName).build());
            s.accounts.addBalance(c.uin, -r.amount);
            WithdrawApply a = new WithdrawApply.Builder().applyId(nextApply++).amount(r.amount).createDate(now())
                    .handleDate(0L).status(0).channel(acc.channel).accountId(acc.id).account(acc.account)
                    .accountName(acc.accountName).remark("").balance(s.accounts.balance(c.uin)).build();
            applies.add(a);
            return a;
        });
        s.on("tenant.getWithdrawAccount", false, c -> new GetWithdrawAccount.Builder().accounts(list(c.uin)).build());
        s.on("tenant.updateWithdrawAccount", false, c -> {
            UpdateWithdrawAccount r = c.req(UpdateWithdrawAccount.class);
            check(r.action != null && r.accout != null, ERR_PARAM, "参数不正确");
            if (r.action == WithdrawAction.DEL) {
                WithdrawAccount old = find(c.uin, r.accout);
                list(c.uin).remove(old);
                return old;
            } else if (r.action == WithdrawAction.UPDATE) {
                WithdrawAccount old = find(c.uin, r.accout);
                List<WithdrawAccount> l = list(c.uin);
                WithdrawAccount nw = Proto.merge(Proto.copy(old, WithdrawAccount.Builder.class), r.accout, "id").build();
                l.set(l.indexOf(old), nw);
                return nw;
            }
            check(!empty(r.accout.channel) && !empty(r.accout.account), ERR_PARAM, "请填写提现账户");
            return save(c.uin, r.accout);
        });
    }

    private List<WithdrawAccount> list(long uin) {
        if (!accounts.containsKey(uin)) {
            accounts.put(uin, new ArrayList<WithdrawAccount>());
        }
        return accounts.get(uin);
    }

    /** By id, else by channel + account. */
    private WithdrawAccount find(long uin, WithdrawAccount key) {
        for (WithdrawAccount a : list(uin)) {
            if (key.id != null && key.id > 0 ? a.id.equals(key.id)
                    : a.channel.equals(key.channel) && a.account.equals(key.account)) {
                return a;
            }
        }
        throw new RentServer.Fail(ERR_NOT_FOUND, "提现账户不存在");
    }

    /** Adds the account, or updates the name of the same channel + account. */
    private WithdrawAccount save(long uin, WithdrawAccount in) {
        List<WithdrawAccount> l = list(uin);
        for (int i = 0; i < l.size(); i++) {
            WithdrawAccount a = l.get(i);
            if (a.channel.equals(in.channel) && a.account.equals(in.account)) {
                WithdrawAccount nw = Proto.full(Proto.merge(Proto.copy(a, WithdrawAccount.Builder.class), in, "id").build());
                l.set(i, nw);
                return nw;
            }
        }
        WithdrawAccount a = Proto.full(new WithdrawAccount.Builder().id(nextAccount++).channel(in.channel)
                .account(in.account).accountName(in.accountName).build());
        l.add(a);
        return a;
    }
}
