package com.xl.im;

import android.app.ActivityManager;
import android.content.Context;

import com.xl.rent.App;

import java.util.List;

/**
 * Answers whether an app still has activities, for the one named by packageName.
 */
public class SystemUtils {

    /**
     * Whether the app named has a task with activities: this app when it has live activities, another
     * app when a running task of it is listed.
     */
    @SuppressWarnings("deprecation")
    public static boolean isAppAlive(Context context, String packageName) {
        if (packageName.equals(context.getPackageName())) {
            // For this app the activity list kept by App decides. getRunningTasks is not asked
            // here.
            return !App.sActivityTasks.isEmpty();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 running tasks are checked. A missing manager or a null list counts as not
        // alive.
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(100);
        if (tasks != null) {
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
