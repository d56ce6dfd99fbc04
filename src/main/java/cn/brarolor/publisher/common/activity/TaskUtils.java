/*
 * Tells whether the most recent running task both starts and ends in the given package, using the
 * deprecated running-task list.
 */
package cn.brarolor.publisher.common.activity;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class TaskUtils {
    @SuppressWarnings("deprecation")
    public static boolean isTopTaskOfPackage(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List runningTasks = activityManager.getRunningTasks(100);
        for (Object object: runningTasks){
            ActivityManager.RunningTaskInfo info = (ActivityManager.RunningTaskInfo) object;
            if (info.topActivity.getPackageName().equals(packageName) && info.baseActivity.getPackageName().equals(packageName)){
                return true;
            }
            // Only the first entry, the most recent task, is examined; an empty list returns
            // false.
            break;
        }
        return false;
    }
}
