package cn.brarolor.publisher.common.activity;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class TaskUtils {
    @SuppressWarnings("deprecation")
    public static boolean isTopTaskOfPackage(Context context, String s) {
        ActivityManager aActivityManager = (ActivityManager) context.getSystemService("activity");
        List aRunningTaskInfoList = aActivityManager.getRunningTasks(100);
        for (Object object: aRunningTaskInfoList){
            ActivityManager.RunningTaskInfo info = (ActivityManager.RunningTaskInfo) object;
            if (info.topActivity.getPackageName().equals(s) && info.baseActivity.getPackageName().equals(s)){
                return true;
            }
            break;
        }
        return false;
    }
}
