/*
 * Background thread that posts this app's id to the start-pic endpoint and refreshes the stored
 * copy that StartPicStore reads. It acts only when the network is connected and the reply is
 * non-null with code 200; any other reply leaves the stored data unchanged. A JSONException at any
 * step is swallowed, which ends the thread.
 */
package cn.brarolor.phoenixweekly.module.main.launcher;

import android.content.SharedPreferences;

import cn.brarolor.phoenixweekly.common.pojo.StartPic;
import cn.brarolor.phoenixweekly.module.main.component.StartPicUtil;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.resource.HttpUtil;
import cn.brarolor.publisher.common.resource.UiUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StartPicFetcher extends Thread {

    @Override
    public final void run() {
        if (UiUtil.isNetworkConnected(BrarolorApp.appContext)) {
            Map params = new HashMap();
            params.put("appId", BrarolorApp.appId);
            JSONObject jsonObject = HttpUtil.postToServer("/phoenix/start-pic.action", params);
            if (jsonObject != null) {
                try {
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        SharedPreferences preferences = UiUtil.getPreferences(BrarolorApp.appContext, "PHOENIX_WEEKLY_SHARED_PREFERENCES");
                        SharedPreferences.Editor editor = preferences.edit();
                        if (data != null) {
                            // The data is committed before startPicList is read. A reply without
                            // that array is therefore still stored, and StartPicStore later
                            // returns null for it.
                            editor.putString("REQUEST_START_PIC_INFO", data.toString());
                            editor.commit();
                            JSONArray picArray = data.getJSONArray("startPicList");
                            for (int i = 0; i < picArray.length(); i++) {
                                StartPic pic = new StartPic(picArray.getJSONObject(i));
                                // Downloads run one after another on this thread. A JSONException
                                // from any entry stops the loop, so the entries after it are
                                // skipped.
                                StartPicUtil.downloadStartPic(pic);
                            }
                        } else {
                            // delete start pic info data
                            editor.putString("REQUEST_START_PIC_INFO", "");
                            // An empty string makes StartPicStore return null, so the next
                            // CacheCleaner run deletes every cached start pic.
                            editor.commit();
                        }
                    }
                } catch (JSONException ignored) {
                }
            }
        }
    }

}
