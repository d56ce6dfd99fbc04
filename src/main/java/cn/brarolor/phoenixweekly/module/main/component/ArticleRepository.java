/*
 * Loads article lists from the server and keeps the raw index response in shared preferences, one
 * entry for free and one for non-free content. This lets loadCachedArticles rebuild the last index
 * without a network call. fetchArticleIndex writes the entry that loadCachedArticles later reads,
 * and both pick the key from the isFree value.
 */
package cn.brarolor.phoenixweekly.module.main.component;

import android.content.SharedPreferences;

import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticle;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticleResult;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.download.PojoLoader;
import cn.brarolor.publisher.common.resource.UiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ArticleRepository {
    /**
     * isFree 1 selects the free entry and any other value selects the other one; returns null when
     * nothing is stored or the stored text fails to parse.
     */
    public static List loadCachedArticles(int isFree) {
        String key = (isFree == 1) ? "PHOENIX_WEEKLY_HISTORY_DATA_FREE" : "PHOENIX_WEEKLY_HISTORY_DATA_PRIVATE";
        String cached = UiUtil.getPreferences(BrarolorApp.appContext, "PHOENIX_WEEKLY_HISTORY_DATA").getString(key, null);
        if (cached != null) {
            try {
                return parseArticles(new JSONObject(cached));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Asks PojoLoader for the "list" call on the article action, mapping the results to
     * PhoenixArticle.
     */
    public static List fetchArticles(Map params) {
        return new PojoLoader(
                "/phoenix/phoenix-article.action",
                "list",
                PhoenixArticle.class,
                params
        ).loadList();
    }

    /**
     * Builds PhoenixArticleResult entries from the "list" array; any JSON error yields null
     * instead of a partial list.
     */
    private static List parseArticles(JSONObject json) {
        List articles = null;
        try {
            articles = new ArrayList();
            JSONArray list = json.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                PhoenixArticleResult article = new PhoenixArticleResult(list.getJSONObject(i));
                articles.add(article);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            articles = null;
        }
        return articles;
    }

    public static List fetchArticleIndex(Map params) {
        List articles;
        JSONObject json = PojoLoader.requestJson("/phoenix/phoenix-article!index.action", params);
        if (json != null) {
            // params must hold an isFree value whose text parses as an integer, otherwise this
            // throws.
            String key = (Integer.valueOf(params.get("isFree").toString()) == 1) ? "PHOENIX_WEEKLY_HISTORY_DATA_FREE" : "PHOENIX_WEEKLY_HISTORY_DATA_PRIVATE";
            SharedPreferences.Editor editor = UiUtil.getPreferences(BrarolorApp.appContext, "PHOENIX_WEEKLY_HISTORY_DATA").edit();
            // The raw response is stored before parsing, so a response that later fails to parse
            // is still cached; commit writes synchronously.
            editor.putString(key, json.toString());
            editor.commit();
            articles = parseArticles(json);
        } else {
            articles = null;
        }

        return articles;
    }
}
