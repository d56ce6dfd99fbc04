/*
 * Runs one background request for the resource URL set, stores the result in AppUrlCache and saves
 * its string form under the "url" key so that later runs can start from it.
 */
package cn.brarolor.publisher.common.download;

import android.content.SharedPreferences;

import cn.brarolor.publisher.common.vo.AppResourceUrl;

final class AppUrlFetchThread extends Thread {

    @Override
    public final void run() {
        // Checked and set under one lock, so threads starting together run one fetch.
        synchronized (AppUrlCache.class) {
            if (AppUrlCache.remoteUrl != null || AppUrlCache.fetching) {
                return;
            }

            AppUrlCache.fetching = true;
        }
        AppUrlCache.remoteUrl = (AppResourceUrl) new PojoLoader("/app/app-url!getAppUrl.action", null, AppResourceUrl.class, null).loadOne();

        if (AppUrlCache.remoteUrl != null) {
            SharedPreferences.Editor editor = AppUrlCache.getPreferences().edit();
            // AppUrlCache parses this string back as JSON, so toString must produce the object
            // form that its constructor reads.
            editor.putString("url", AppUrlCache.remoteUrl.toString());
            editor.commit();
        }

        AppUrlCache.fetching = false;
    }
}
