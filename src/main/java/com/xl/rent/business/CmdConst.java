/*
 * Holds command names shared by the logic classes: strings sent to the server as request commands
 * and compared against reply commands, plus names used as local events. Classes get them by
 * implementing the interface, whose fields are implicitly public static final. Several constants
 * share a value, so any string-equality check treats them as one command.
 */
package com.xl.rent.business;

public interface CmdConst{

	// server cmd
	String Account_Login = "account.login";
	/**
	 * Holds the same string as ACCOUNT_GetToken, so either name selects the same command.
	 */
	String Account_Token = "account.getToken";

	/**
	 * Message sync commands. MSG_Pull and MSG_PullAck carry the same strings as CMD_MSG_PULL and
	 * CMD_MSG_PULLACK below.
	 */
	String MSG_Pull = "msg.pull";
	String MSG_PullAck = "msg.pullAck";
	String MSG_Service_PullAck = "msg.servicePullAck";
	String MSG_SAVE = "msg.saveAndPush";
	String MSG_SAVE_List = "msg.saveAndPushList";
	String MSG_Push = "msg.push";
	String MSG_RPC_Pull = "msg.rpcPull";
	String MSG_GetUserMsg = "msg.getUserMsg";
	String MSG_pushReceived = "msg.pushReceived";// 通知服务器已收到push到用户的msg

	/**
	 * Component module commands for upload tickets and upgrade information. The rpc-prefixed
	 * ticket command is a separate string from the plain one.
	 */
	String COMPONENT_RPC_Get_UploadTicket = "component.rpcGetUploadTicket";
	String COMPONENT_Get_UploadTicket = "component.getUploadTicket";
	String COMPONENT_App_UpgradeInfo = "component.appUpgradeInfo";

	/**
	 * Tenant module commands. Handlers match the full string, so changing a value here changes
	 * both what is sent and what a reply is compared against.
	 */
	String TENANT_AddRentalRoom = "tenant.addOrUpdateRentalRoom";
	String TENANT_AddRentalAsk = "tenant.addOrUpdateRentalAsk";
	String TENNAT_AddRentalApply = "tenant.addRentalApply";
	String TENNAT_AcceptApply = "tenant.acceptApply";
	String TENNAT_ApplyReward = "tenant.applyReward";
	String TENNAT_AcceptRecommend = "tenant.acceptRecommend";
	String TENNAT_AddRoomSuggest = "tenant.addRoomSuggest";
	String Renter_RoomList = "tenant.roomList";
	String Renter_RentalAskList = "tenant.rentalAskList";
	String Renter_RoomDetail = "tenant.roomDetail";
	String Renter_RentalAskDetail = "tenant.rentalAskDetail";
	String TENANT_MyApply = "tenant.myRentalApply";
	String TENANT_SubletList = "tenant.subletList";
	String TENANT_SubletDetail = "tenant.subletDetail";
	String TENANT_SubletRoom = "tenant.subletRoom";
	String TENANT_SubletFriendsInfos="tenant.subletFriendsInfos";
	String TENANT_CollectIds="tenant.collectIds";
	String TENANT_ReRentalRoom = "tenant.reRentalRoom";
	String TENANT_TakebackRentalRoom = "tenant.takebackRentalRoom";
	String TENANT_CollectionRoom="tenant.collectionRoom";
	String TENANT_MyCollections="tenant.myCollections";
	String TENANT_MyCollectionsIds="tenant.MyCollectionsIds";
	//转租消息红点
	String TENANT_SubletMessageRedDot = "tenant.subletMessageRedDot";
	// 申请提现
	String TENANT_ApplyWithdraw = "tenant.applyWithdraw";
	// 更新奖励金额
	String TENANT_UpdateRentalAskReward = "tenant.updateRentalAskReward";
	String TENANT_ReRentalAsk = "tenant.reRentalAsk";
	String TENANT_TakebackRentalAsk = "tenant.takebackRentalAsk";
	String TENANT_ClientFinishCharge = "tenant.clientFinishCharge";
	String TENANT_AskCharge = "tenant.askCharge";
	String TENANT_QueryTradeDetail = "tenant.queryTradeDetail";
	// 查询可用提现账户
	String TENANT_GetWithdrawAccount = "tenant.getWithdrawAccount";
	// 更新或添加提现账户
	String TENANT_UpdateWithdrawAccount = "tenant.updateWithdrawAccount";
	// 提现
	String TENANT_CashOut = "tenant.cashOut";
	// 充值完成
	String TENANT_ChargeOk = "tenant.chargeOk";
	String TENANT_AcceptPay = "tenant.acceptPay";
	String TENANT_RefusePay = "tenant.refuseReward";
	// 服务端储存所有申请提现的账户,给验用
	String TENANT_Service_GetWithdrawAccount = "tenant.serviceGetWithdrawAccount";
	// 服务端查看提现申请单
	String TENANT_Service_FindWithdrawApplyByStatus = "tenant.serviceFindWithdrawApplyByStatus";
	// 审核提现
	String TENANT_Service_HandleWithdrawApply = "tenant.serviceHandleWithdrawApply";

	/**
	 * These repeat earlier values under other names, so a callback comparing against either name
	 * accepts both.
	 */
	String CMD_MSG_PULL = "msg.pull";
	String CMD_MSG_PULLACK = "msg.pullAck";
	String CMD_MSG_SEND = "msg.send";
	String CMD_COMM_LIST = "comm.list";
	String CMD_HAS_NEW_TRADETIPS = "has_new_tradetips";

	String CMD_LOAD_FROM_DB = "loadFromDB";
	String CMD_LOAD_SEARCH_KEYWORD_FROM_DB = "load_search_keyword_formdb";
	String CMD_GET_ACTIVITY_DETAIL = "activity.detail";
	/**
	 * Same value as FUSE_HeatBeat.
	 */
	String CMD_CONN_HB = "fuse.heatBeat";
	String CMD_CHECK_UPDATE = "updatelogic.checkUpdate";
	String CMD_GET_CLEANINFO = "clean.getcleaninfo";
	String CMD_ORDER_CLEAN = "clean.orderclean";

	// ***************
	// account
	String ACCOUNT_Register = "account.register";
	String ACCOUNT_BindWx = "account.bindWx";
	String ACCOUNT_UnBindWx = "account.unBindWx";
	String ACCOUNT_GetUserInfo = "account.getUserInfo";
	String ACCOUNT_CheckOpenid = "account.checkOpenid";
	String ACCOUNT_FeedBack = "account.feedBack";
	String ACCOUNT_ForgetPass = "account.forgetPass";
	String ACCOUNT_GetToken = "account.getToken";
	String ACCOUNT_SendMsg = "account.sendMsg";
	/**
	 * AccountInfoLogic sends ACCOUNT_AccountData through ACCOUNT_UpdateIcon. Its callbacks compare
	 * each request's command with these exact strings before handling the reply.
	 */
	String ACCOUNT_AccountData = "account.accountData";
	String ACCOUNT_UpdateAccountData = "account.updateAccountData";
	String ACCOUNT_UpdateNickName = "account.updateNickName";
	String ACCOUNT_UpdateIcon = "account.updateIcom";

	// component
	String ACCOUNT_Recharge = "component.recharge";

	// fuse
	String FUSE_HeatBeat = "fuse.heatBeat";
	/**
	 * Connection-layer commands under the fuse prefix. FUSE_HeatBeat, declared just above, equals
	 * CMD_CONN_HB.
	 */
	String FUSE_Logout = "fuse.logout";
	String FUSE_Disconnect = "fuse.disconnect";
	String FUSE_Remote_Disconnect = "fuse.remoteDisconnect";
	String FUSE_KickUser = "fuse.kickUser";
	String FUSE_PushMsg = "fuse.pushMsg";
	String FUSE_IOS_PushMsg = "fuse.apnsPushMsg";
	String FUSE_NOTIFY_UPLOAD_LOG="fuse.notifyUploadLog";

	// user
	String CMD_USER_CHECK_CODE = "user.checkCode";
	/**
	 * User info and password commands, grouped under the user prefix.
	 */
	String CMD_USER_GET_INFO = "user.getInfo";
	String CMD_USER_SET_INFO = "user.setInfo";
	String CMD_USER_SET_PASS = "user.setPass";

	// push
	String PUSH_PushAck = "push.pushAck";
	/**
	 * Push delivery and read-acknowledgement commands, including a variant that marks several
	 * items read at once.
	 */
	String PUSH_PushOk = "push.pushOk";
	String PUSH_ClientRead = "push.clientRead";
	String PUSH_ClientMultipleRead = "push.clientMultipleRead";
	String PUSH_PushToUser = "push.pushToUser";

	// 智能管家
	// 预约登记
	String PMS_LOGIC_AddView="pmslogic.addView";
	String PMS_LOGIC_ReView="pmslogic.reView";
	String PMS_LOGIC_ConfirmView="pmslogic.confirmView";
	//查询订单状态
	String PMS_LOGIC_QueryOrder="pmslogic.queryOrder";
	//查询房源详情
	String PMS_LOGIC_RoomSerach="pmslogic.roomSerach";
	String PMS_LOGIC_ReserveRoom="pmslogic.reserveRoom";
	String PMS_LOGIC_AddReserveRoom="pmslogic.addReserveRoom";
	String PMS_LOGIC_StewardOrder="pmslogic.stewardOrder";

}
