/*
 * Prepares an issue reader for one article result on a background thread and announces it through
 * the central control. If an HTML loader was supplied beforehand, it is reused and the network is
 * skipped. Otherwise the thread requests the JSON holding the article ids and their page counts
 * and loads the advertisement list, using the category as the publication id. It then builds a new
 * HTML loader from these and shows the content. When the device is offline or a list is missing,
 * it posts the retry task, which shows the no-network message. The handler is created along with
 * the thread object, so retry posts go to the looper of the thread that constructed it.
 */
package cn.brarolor.phoenixweekly.module.main.loader;

import android.app.Activity;
import android.os.Handler;

import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticleResult;
import cn.brarolor.phoenixweekly.module.main.PhoenixWeeklyArticleHtmlLoader;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.download.PojoLoader;
import cn.brarolor.publisher.common.pojo.HtmlAdvertise;
import cn.brarolor.publisher.common.resource.UiUtil;
import cn.brarolor.publisher.common.vo.IssueReaderState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ArticleLoadThread extends Thread {
    private PhoenixWeeklyArticleHtmlLoader htmlLoader;
    WeakReference activityRef;
    private Handler handler = new Handler();
    Runnable retryTask = new RetryRunnable(this);
    private PhoenixArticleResult articleResult;

    public ArticleLoadThread(WeakReference activityRef, PhoenixArticleResult result) {
        this.activityRef = activityRef;
        this.articleResult = result;
    }
    
    public void setHtmlLoader(final PhoenixWeeklyArticleHtmlLoader htmlLoader){
        this.htmlLoader = htmlLoader;
    }

    public void run() {
        if (htmlLoader != null) {
            showIssueContent();
            return;
        }
        
        // Offline, the retry task is posted and the progress indicator is closed without sending
        // any request.
        if (!UiUtil.isOnline()) {
            handler.post(retryTask);
            UiUtil.dismissProgress();
            return;
        }
        
        Map parameters = new HashMap();
        parameters.put("appId", BrarolorApp.appId);
        parameters.put("categoryId", articleResult.getCategoryId());
        parameters.put("deviceNo", UiUtil.getAndroidId(BrarolorApp.appContext));
        JSONObject json = PojoLoader.requestJson("", parameters);
        int[] articleIds = null;
        int[] pageCounts = null;
        if (json != null) {
            JSONArray listArray = json.optJSONArray("list");
            if (listArray != null) {
                // Each entry is read with optInt, so a missing or non-numeric entry becomes 0.
                articleIds = new int[listArray.length()];
                for (int i = 0; i < listArray.length(); i++) {
                    articleIds[i] = listArray.optInt(i);
                }
            }
            JSONArray pageArray = json.optJSONArray("page");
            if (pageArray != null) {
                pageCounts = new int[pageArray.length()];
                for (int i = 0; i < pageArray.length(); i++) {
                    pageCounts[i] = pageArray.optInt(i);
                }
            }
        }
        // the article ids and each article's page count
        final int[][] ids = {articleIds, pageCounts};
        // Both arrays are required, so a null response, or a response lacking list or page, ends
        // here.
        if (ids.length != 2 || ids[0] == null || ids[1] == null) {
            handler.post(retryTask);
            UiUtil.dismissProgress();
            return;
        }
        
        long publicationId = articleResult.getCategoryId();
        final ArrayList<HtmlAdvertise> advertises;
        Map<String, Long> parameter = new HashMap<String, Long>();
        parameter.put("publicationId", publicationId);
        PojoLoader loader = new PojoLoader("/getmead", "adlist", HtmlAdvertise.class,parameter);
        advertises =  loader.loadList();
        
        htmlLoader = new PhoenixWeeklyArticleHtmlLoader(articleResult, ids[0], ids[1], advertises);
        showIssueContent();
        UiUtil.dismissProgress();
    }

    private void showIssueContent() {
        Activity activity = (Activity) this.activityRef.get();
        if (activity != null) {
            // The article is set again on every show, including for a reused loader.
            htmlLoader.setArticle(articleResult);
            // Nothing is announced if the activity has already been collected.
            IssueReaderState state = new IssueReaderState(activity, htmlLoader);
            BaseCenterControl.getInstance().sendNotification("note_show_issue_content", state);
        }
    }
}
