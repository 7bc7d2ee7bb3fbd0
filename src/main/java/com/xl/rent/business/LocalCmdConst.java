/*
 * Names of local events dispatched through UiObserverManager, kept apart from server commands;
 * JsonLogic and ImLogic dispatch literal strings equal to NotifyOwnPagrTag and HeadImgChanged.
 */
package com.xl.rent.business;

public interface LocalCmdConst {
   String NotifyTradeTips = "local.notifytradetips";
   String NotifyTradeTipsCountChanged = "local.NotifyTradeTipsCountChanged";
   String RefreshRecentList = "local.freshRecentList";
   String CmdLogout = "local.logout";
   String HeadImgChanged = "local.HeadImgChanged";
   String NotifyAccountOnlineChanged ="local.NotifyAccountOnlineChanged";
   String NotifyAccountDataChanged = "local.NotifyAccountDataChanged";
   String NotifyOwnPagrTag = "local.NotifyOwnPagrTag"; //获取自己的tag页的数据(包括本地和网络)
   String NotifyGoFromWeb = "local.NotifyGoFromWeb";
   
   /**
    * These four names lack the local. prefix used by the ones above.
    */
   String NOTIFY_UPDATA_MAIN = "notify_updata_main"; //更新MainActivity中的数据
   String NOTIFY_UPDATA = "notify_updata";  // 更新ChatActivity中的数据
   String NOTIFY_ALL_UPDATA = "notify_all_updata"; //更新所有的activity中的数据,例如login
   String CHAT_OPERATION = "chat_operation"; //对chat消息的操作
}
