/*
 * Turns an incoming instant message into a system notification when the user is not already
 * looking at it. PushNotify first applies a chain of early returns: only group and one-to-one
 * conversations pass, and the message is dropped when its own chat or the home screen is showing,
 * when nothing is unread, or when the peer's push setting is 3. It then resolves a display title
 * from group info or the sender's nickname. It also builds a one-line preview from the first
 * message element. Finally it posts a notification whose tap opens the chat on top of the main
 * screen.
 */
package com.xl.im.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.fennolin.renter.proto.RentSimpleUserInfo;
import com.xl.im.activity.ChatNewActivity;
import com.xl.im.c2c.UserInfoManagerNew;
import com.xl.rent.R;
import com.xl.rent.act.MainActivity;
import com.xl.rent.business.ImLogic;
import com.xl.rent.log.QLog;
import com.xl.rent.util.TIMCustomMsgUtil;

import java.util.Map;

public class PushUtil {
    private static final String TAG = "PushUtil";
    private static final int pushId = 1;
    private static int pushNum = 0;

    public static void PushNotify(TIMMessage msg, Context context) {
        if (msg != null) {
            TIMConversationType type = msg.getConversation().getType();
            if (type != TIMConversationType.Group && type != TIMConversationType.C2C) {
                return; // 非c2c和群消息不通知
            }

            // Suppressed only when the context is the chat screen for this same peer and the
            // foreground check also passes; another open chat still notifies.
            if (context instanceof ChatNewActivity) {
                String peer = ((ChatNewActivity) context).getPeerIdenitifier();
                if (peer.equals(msg.getConversation().getPeer()) && Foreground.get().isForeground()) {
                    return; // 在该消息聊天窗口不通知
                }
            }

            if (context instanceof MainActivity && Foreground.get().isForeground()) {
                return; //在首页不通知
            }
            if (msg.getConversation().getUnreadMessageNum() <= 0) {
                return; // 没有未读消息时不通知
            }

            QLog.d(TAG, "PushNotify show msg.");
            // C2C is the default, switched to group only in the Group branch below; the bundle
            // keys later depend on this value.
            int chatType = ChatNewActivity.CHATTYPE_C2C;
            String senderStr = msg.getConversation().getPeer();

            switch (type) {
                case Group:
                    if (ImLogic.getInstance().getGroupPushSetting(senderStr) == 3) {// 群推送设置为3时不通知
                        return;
                    }
                    // 会话为群聊时，消息发送者为group
                    senderStr = ((GroupInfo) UserInfoManagerNew.getInstance().getGroupID2Info().get(msg.getConversation().getPeer())).getName();
                    chatType = ChatNewActivity.CHATTYPE_GROUP;
                    break;
                case C2C:
                    // For one-to-one chats the peer id must be numeric, since Long.parseLong
                    // throws NumberFormatException otherwise.
                    if (ImLogic.getInstance().getUserPushSetting(Long.parseLong(senderStr)) == 3) {// 用户推送设置为3时不通知
                        return;
                    }
                    RentSimpleUserInfo simpleUserInfo = ImLogic.getInstance().getSimpleUserInfo(Long
                            .parseLong(senderStr));
                    // Without cached user info the title falls back to the raw peer id.
                    if (simpleUserInfo != null) {
                        senderStr = simpleUserInfo.nick;
                    }
                    break;
                default:
                    break;
            }
            String contentStr = null;
            // Only the first element decides the preview, so mixed messages are summarised by
            // whatever comes first.
            switch (msg.getElement(0).getType()) {
                case Text:
                    TIMTextElem e = (TIMTextElem) msg.getElement(0);
                    contentStr = e.getText();
                    // Text may carry a key map; when StringUtil.listKeyMaps returns one, its
                    // "text" entry replaces the raw string.
                    Map<String, Object> jsonObj = StringUtil.listKeyMaps(contentStr);
                    if (jsonObj != null)
                        contentStr = (String) jsonObj.get("text");
                    break;
                case Image:
                    contentStr = "[图片]";
                    break;
                case Sound:
                    contentStr = "[语音]";
                    break;
                case Custom:
                    // Custom type 2 is shown as a location; every other custom type is shown as a
                    // call.
                    if (TIMCustomMsgUtil.getCustomType(msg.getElement(0)) == 2) {
                        contentStr = "[位置]";
                    } else {
                        contentStr = "[通话]";
                    }
                    break;
                default:
                    contentStr = "一条新消息";
                    break;
            }

            Intent mainIntent = new Intent(context, MainActivity.class);
            Intent chatIntent = new Intent(context, ChatNewActivity.class);
            // With CLEAR_TOP, an existing ChatNewActivity in the task has the activities above it
            // cleared instead of a second copy being stacked.
            chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Bundle b = new Bundle();
            b.putInt("chatType", chatType);
            // Group chats get the group id and a fixed name, while one-to-one chats pass the peer
            // id under "userName".
            if (chatType == ChatNewActivity.CHATTYPE_GROUP) {
                b.putString("groupID", msg.getConversation().getPeer());
                b.putString("groupName", "群");
            } else {
                b.putString("userName", msg.getConversation().getPeer());
            }
            chatIntent.putExtras(b);

            // Started as a stack, so the chat opens above MainActivity and Back lands on the main
            // screen.
            Intent[] intentArray = {mainIntent, chatIntent};
            // The cast keeps the low 32 bits of the clock. Messages posted in different
            // milliseconds therefore get separate notification ids and PendingIntent request
            // codes, and do not replace one another.
            int notifyId = (int) System.currentTimeMillis();
            PendingIntent intent = PendingIntent.getActivities(context, notifyId, intentArray,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setContentTitle(senderStr)
                    .setContentText(contentStr)
                    .setContentIntent(intent)
                    .setNumber(1)
                    .setTicker(senderStr + ":" + contentStr)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.mipmap.ic_launcher);
            Notification notify = mBuilder.build();
            // Auto-cancel removes the notification once it is tapped.
            notify.flags |= Notification.FLAG_AUTO_CANCEL;
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(notifyId, notify);
        }
    }

    public static void resetPushNum() {
        pushNum = 0;
    }

}
