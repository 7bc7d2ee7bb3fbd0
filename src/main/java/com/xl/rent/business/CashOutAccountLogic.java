/*
 * Fetches and updates the user's withdrawal accounts and keeps the last fetched list in memory.
 * getCashOutAccounts replaces the list's contents in place when the server returns ret 0.
 * updateCashOutAccount sends the action with the account and also passes the account to sendCmd.
 * Both handlers dispatch the command event on success and on failure, with req.obj as the event's
 * only argument.
 */
package com.xl.rent.business;

import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.GetWithdrawAccount;
import com.fennolin.renter.proto.UpdateWithdrawAccount;
import com.fennolin.renter.proto.WithdrawAccount;
import com.fennolin.renter.proto.WithdrawAction;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.net.INetCallback;
import com.xl.rent.net.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 申请提现账户设置
 * </pre>
 * 
 */
public class CashOutAccountLogic extends BaseLogic
		implements CmdConst {
	/**
	 * The list is mutated in place and handed out directly, so a caller holding it sees each later
	 * refresh.
	 */
	private List<WithdrawAccount> cashoutAccounts = new ArrayList<WithdrawAccount>();

	public static CashOutAccountLogic getInstance() {
		return (CashOutAccountLogic) LogicManager
				.getInstance(CashOutAccountLogic.class);
	}

	public List<WithdrawAccount> getCashOutAccountList() {
		return cashoutAccounts;
	}

	public void getCashOutAccounts() {
		GetWithdrawAccount req = new GetWithdrawAccount.Builder().build();
		serverApi.sendCmd(TENANT_GetWithdrawAccount, req, new INetCallback() {

			@Override
			public void onResp(Request req, Packet resp) {
				Packet pack = req.packet;
				String cmd = pack.cmd;
				if (TENANT_GetWithdrawAccount.equals(cmd)) {
					onGetCashOutAccount(req, resp);
				}
			}
		});
	}

	/**
	 * 更新提现账户
	 * 
	 * @param action
	 *            更新或添加
	 * @param accout
	 *            要添加的账号
	 */
	public void updateCashOutAccount(WithdrawAction action,
			WithdrawAccount accout) {
		UpdateWithdrawAccount req = new UpdateWithdrawAccount.Builder()
				.action(action).accout(accout).build();
		// The account given as the extra sendCmd argument is what the handler later reads back as
		// req.obj for listeners.
		serverApi.sendCmd(TENANT_UpdateWithdrawAccount, req, accout,
				new INetCallback() {

					@Override
					public void onResp(Request req, Packet resp) {
						Packet pack = req.packet;
						String cmd = pack.cmd;
						if (TENANT_UpdateWithdrawAccount.equals(cmd)) {
							onUpdateCashOutAccount(req, resp);
						}
					}
				});
	}

	private void onGetCashOutAccount(Request req, Packet resp) {
		if (resp.ret == 0) {
			GetWithdrawAccount withdrawAccounts = serverApi.getResp(resp,
					GetWithdrawAccount.class);
			// The list is cleared only after a successful parse, so a failed fetch keeps the
			// previous accounts.
			cashoutAccounts.clear();
			cashoutAccounts.addAll(withdrawAccounts.accounts);

		}
		UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0,
				resp.error, new Object[] { req.obj });
	}

	private void onUpdateCashOutAccount(Request req, Packet resp) {
		if (resp.ret == 0) {
			WithdrawAccount resp2 = serverApi.getResp(resp,
					WithdrawAccount.class);
		}
		UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0,
				resp.error, new Object[] { req.obj });
	}
}
