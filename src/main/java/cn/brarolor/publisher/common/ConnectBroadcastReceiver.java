/*
 * Reacts to a connectivity broadcast by checking for an active network. With none, it clears the
 * signed-in user and posts a change-user notification. With one, it posts an auto-login
 * notification and a share-account notification. All of these go through the shared central
 * notification dispatcher.
 */
package cn.brarolor.publisher.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.vo.ContextHolder;

public class ConnectBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo actInfo = conMgr.getActiveNetworkInfo();
        // A null active network means there is no connection at all, so the user is dropped before
        // the notification is sent.
        if (actInfo == null) {
            BrarolorApp.currentUser = null;
            BaseCenterControl.getInstance().sendNotification("note_change_user_head_show");
        } else {
            // 自动登录
            BaseCenterControl.getInstance().sendNotification("note_auto_login", context);
            // The share-account notification carries the context wrapped in a holder together with
            // the fixed value 1.
            ContextHolder holder = new ContextHolder(context, 1);
            BaseCenterControl.getInstance().sendNotification("note_weibo_share_account", holder);
        }
    }

}
