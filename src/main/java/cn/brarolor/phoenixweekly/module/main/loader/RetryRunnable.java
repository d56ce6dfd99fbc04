/*
 * The article loader posts this on failure. It shows the no-network message on the owner's
 * activity, or does nothing if that activity has been collected.
 */
package cn.brarolor.phoenixweekly.module.main.loader;

import android.app.Activity;

import cn.brarolor.phoenixweekly.StringResIds;
import cn.brarolor.publisher.common.resource.UiUtil;

final class RetryRunnable implements Runnable {
    final ArticleLoadThread owner;
    RetryRunnable(ArticleLoadThread owner) {
        this.owner = owner;
    }
    public void run() {
        Activity activity = (Activity) owner.activityRef.get();
        if (activity != null) {
            UiUtil.showMessageRes(activity, StringResIds.noNetwork);
        }
    }
}
