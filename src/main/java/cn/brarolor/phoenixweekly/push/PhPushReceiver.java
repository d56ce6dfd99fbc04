/*
 * Receives JPush broadcasts and branches on the intent action. Registration, unregistration,
 * custom-message, received-notification and rich-push callbacks are only logged. When the user
 * opens a notification, the app's launch activity is started unless the app's package is already
 * the top task. Then the JSON in the "cn.jpush.android.EXTRA" extra is read. For a nonzero
 * articleId, a PhoenixArticleResult is built and sent with the context through BaseCenterControl
 * as "note_push_open".
 */
package cn.brarolor.phoenixweekly.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticleResult;
import cn.brarolor.publisher.common.activity.TaskUtils;
import cn.brarolor.publisher.common.vo.ContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class PhPushReceiver extends BroadcastReceiver {

    private String packageName = "";

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle){
        StringBuilder sb = new StringBuilder();
        // The notification id is stored as an int, so it is read with getInt. Every other key goes
        // through getString, which gives null for values that are not strings.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else{
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Every broadcast is logged with all its extras before the action is matched.
        Log.d("PhPushReceiver", "onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d("PhPushReceiver", "接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d("PhPushReceiver", "接收UnRegistration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d("PhPushReceiver", "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d("PhPushReceiver", "接收到推送下来的通知");

            int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d("PhPushReceiver", "接收到推送下来的通知的ID: " + notificationId);


        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d("PhPushReceiver", "用户点击打开了通知");

            // Kept in the field so that the top-task check and the launch intent below use the
            // same package.
            this.packageName = context.getPackageName();
            // When the app is already in front, nothing is started. Otherwise its launcher intent
            // is started with FLAG_ACTIVITY_NEW_TASK, which a start from a receiver's context
            // requires.
            if (!TaskUtils.isTopTaskOfPackage(context, packageName)) {
                Intent packageIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                packageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(packageIntent);
            }
            try {
                // The custom fields arrive as one JSON string. A missing articleId defaults to 0,
                // so {"categoryId":3} alone opens no article.
                JSONObject jo = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                int articleId = jo.optInt("articleId", 0);
                if (articleId != 0) {
                    PhoenixArticleResult article = new PhoenixArticleResult();
                    // The title comes from the intent's "title" extra, not from the JSON.
                    article.setTitle(intent.getStringExtra("title"));
                    article.setId(articleId);
                    // Absent fields fall back to categoryId 0 and a page count of 1.
                    article.setCategoryId(jo.optLong("categoryId", 0L));
                    article.setTotalPages(jo.optInt("pageNum", 1));

                    ContextHolder holder = new ContextHolder(context, article);
                    // Listeners for note_push_open receive the context and the article together.
                    BaseCenterControl.getInstance().sendNotification("note_push_open", holder);
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged; the app launch above has already happened by
                // then.
                Log.e("PhPushReceiver", e.getMessage());
            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d("PhPushReceiver", "用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else {
            Log.d("PhPushReceiver", "Unhandled intent - " + intent.getAction());
        }
    }

}
