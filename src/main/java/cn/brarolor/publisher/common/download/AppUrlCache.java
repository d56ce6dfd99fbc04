/*
 * Supplies the resource URL set that download paths are built from. It prefers the copy fetched
 * from the server during this run, then the copy saved in preferences, then a default instance. A
 * lookup with no fetched copy starts AppUrlFetchThread unless one is already fetching, and that
 * thread fills remoteUrl and saves the preference read here.
 */
package cn.brarolor.publisher.common.download;

import android.content.SharedPreferences;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.resource.UiUtil;
import cn.brarolor.publisher.common.vo.AppResourceUrl;

import org.json.JSONObject;

public final class AppUrlCache {

    private static AppResourceUrl cachedUrl = null;
    static volatile AppResourceUrl remoteUrl = null;
    static volatile boolean fetching = false;

    public static void ensureLoaded() {
        if (remoteUrl == null) {
            if (!fetching) {
                new AppUrlFetchThread().start();
            }

            // A failed parse leaves cachedUrl null, so a later call retries; with nothing stored,
            // "{}" yields an instance built from an empty object.
            if (cachedUrl == null) {
                String urlJson = getPreferences().getString("url", "{}");
                try {
                    JSONObject json = new JSONObject(urlJson);
                    cachedUrl = new AppResourceUrl(json);
                } catch (Exception e) {
                }
            }
        }
    }
	 public static AppResourceUrl getResourceUrl() {
	        ensureLoaded();
	
	        if (remoteUrl != null) {
	            return remoteUrl;
	        }
	
	        if (cachedUrl != null) {
	            return cachedUrl;
	        }
	
	        return new AppResourceUrl();
	    }	

	    public static void clear() {
	        remoteUrl = null;
	        cachedUrl = null;
	    }
	    
	    static SharedPreferences getPreferences() {
	        return UiUtil.getPreferences(BrarolorApp.appContext, "brarolor_resource_url");
	    }    
}
