/*
 * Reads the start-pic list saved by StartPicFetcher from shared preferences and rebuilds StartPic
 * objects from its startPicList array.
 */
package cn.brarolor.phoenixweekly.module.main.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brarolor.phoenixweekly.common.pojo.StartPic;
import cn.brarolor.publisher.BrarolorApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StartPicStore {

    public static ArrayList loadStartPics() {
        SharedPreferences preferences = BrarolorApp.appContext.getSharedPreferences("PHOENIX_WEEKLY_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        String json = preferences.getString("REQUEST_START_PIC_INFO", "");
        ArrayList list = null;
        // The empty-string default, and the empty string stored when the server sends no data,
        // both yield null. A parse failure also yields null, while an empty startPicList yields an
        // empty list.
        if (!json.equals("")) {
            try {
                JSONObject object = new JSONObject(json);
                JSONArray array = object.getJSONArray("startPicList");
                list = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    StartPic pic = new StartPic(array.getJSONObject(i));
                    list.add(pic);
                }
            } catch (JSONException ignored) {
                list = null;
            }
        }
        return list;
    }
}
