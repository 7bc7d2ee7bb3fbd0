/*
 * Opens a chat when a notification broadcast arrives. If the app process is alive, it rebuilds a
 * stack of MainActivity under the chat screen. Otherwise it starts the app's launch activity and
 * passes the chat extras along.
 */
package com.xl.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.xl.im.activity.ChatNewActivity;
import com.xl.rent.act.MainActivity;
import com.xl.rent.log.QLog;

public class NotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		QLog.d(this, "----------------  " + intent);
		if (SystemUtils.isAppAlive(context, "com.xl.rent")) {// 当前应用判断是否运行
			// 当前应用正在运行，则打开对应的会话窗口
			Intent intentMain = new Intent(context, MainActivity.class);
			intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Intent intentCurrentChat = new Intent(context, ChatNewActivity.class);
			intentCurrentChat.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = intent.getExtras();
			intentCurrentChat.putExtras(bundle);

			// startActivities places MainActivity beneath ChatNewActivity, so backing out of the
			// chat lands on the main screen.
			Intent[] intents = { intentMain, intentCurrentChat };
			context.startActivities(intents);
		} else {// 当前应用已经被销毁，则启动应用
			// 获取包管理器
			PackageManager pm = context.getPackageManager();
			// 获取应用的启动Intent，会话参数交给启动页处理
			Intent intent2 = pm.getLaunchIntentForPackage("com.xl.rent");
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			Bundle bundle = intent.getExtras();
			// The incoming extras are nested as one bundle under the key chatNewActivity instead
			// of being merged, so the launch screen must unwrap them.
			intent2.putExtra("chatNewActivity", bundle);
			context.startActivity(intent2);
		}
	}
}
