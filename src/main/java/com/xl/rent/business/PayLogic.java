/*
 * Sends recharge, withdrawal and charge-completion commands and passes the results to UI
 * listeners. Each public method builds a request, sends it through serverApi, and calls its
 * handler only if the request cmd matches. Recharge results carry the charge string and order
 * number. Withdrawal results carry the parsed WithdrawApply. Completion responses reach an empty
 * handler and produce no event.
 */
package com.xl.rent.business;

import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.FinishChargeReq;
import com.fennolin.renter.proto.RechargeReq;
import com.fennolin.renter.proto.RechargeResp;
import com.fennolin.renter.proto.WithdrawApply;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.net.INetCallback;
import com.xl.rent.net.Request;

/**
 * 支付逻辑
 */
public class PayLogic extends BaseLogic implements CmdConst {

    private static PayLogic sIns;

    public static PayLogic getInstance() {
        return (PayLogic) LogicManager.getInstance(PayLogic.class);
    }

    /**
     * The arguments go into the builder unchanged, and the response is routed to onRecharge.
     */
    public void recharge(long uin, double amount, String channel, String address) {
        RechargeReq req = new RechargeReq.Builder().uin(uin).amount(amount).channel(channel).address(address).build();
        serverApi.sendCmd("component.recharge", req, new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                Packet packet = req.packet;
                String cmd = packet.cmd;
                if ("component.recharge".equals(cmd)) {
                    onRecharge(req, resp);
                }
            }
        });
    }

    /**
     * name is sent as accountName; the response goes to onCashOut.
     */
    public void cashOut(double amount, String channel, String account, String name) {
        WithdrawApply req = new WithdrawApply.Builder().amount(amount).channel(channel).account(account).accountName(name).build();
        serverApi.sendCmd("tenant.applyWithdraw", req, new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                Packet packet = req.packet;
                String cmd = packet.cmd;
                if ("tenant.applyWithdraw".equals(cmd)) {
                    onCashOut(req, resp);
                }
            }
        });
    }

    /**
     * Reports the client-side outcome of the charge for orderNo, sent as orderId, together with
     * the return code and channel.
     */
    public void finishChargeReq(long orderNo, boolean chargeSucc, int retCode, String channel) {
        FinishChargeReq req = new FinishChargeReq.Builder().orderId(orderNo).isSuccess(chargeSucc).retCode(retCode).channel(channel).build();
        serverApi.sendCmd("tenant.clientFinishCharge", req, new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                Packet packet = req.packet;
                String cmd = packet.cmd;
                if ("tenant.clientFinishCharge".equals(cmd)) {
                    onFinishChargeResp(req, resp);
                }
            }
        });
    }

    private void onFinishChargeResp(Request req, Packet resp) {
    }

    /**
     * Success here means ret equals 0 exactly, without the null-as-success rule used in other
     * classes. On failure the args are {null, 0}; on success they hold the server's charge and
     * orderNo.
     */
    private void onRecharge(Request req, Packet resp) {
        String charge = null;
        long orderNo = 0;
        if (resp.ret == 0) {
            RechargeResp rechargeResp = serverApi.getResp(resp, RechargeResp.class);
            charge = rechargeResp.charge;
            orderNo = rechargeResp.orderNo;
        }
        // Listeners read args[0] as a String and args[1] as a boxed Long.
        UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0, resp.error, new Object[]{charge, orderNo});
    }

    /**
     * apply stays null unless ret is 0, so listeners must check it before use.
     */
    private void onCashOut(Request req, Packet resp) {
        WithdrawApply apply = null;
        if (resp.ret == 0) {
            apply = serverApi.getResp(resp, WithdrawApply.class);
        }

        UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0, resp.error, new Object[]{apply});
    }

}
