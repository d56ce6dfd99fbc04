/*
 * Fetches the article index for the activity's current category on a background thread and hands
 * the result to the activity. It then loads a second list and posts it to the issue header through
 * the activity's handler. The header update is posted rather than done here because views must be
 * touched on the UI thread.
 */
package cn.brarolor.phoenixweekly.module.main.activity;

import cn.brarolor.phoenixweekly.common.pojo.PhoenixFiveW;
import cn.brarolor.phoenixweekly.module.main.component.ArticleRepository;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.download.PojoLoader;
import cn.brarolor.publisher.common.resource.UiUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ListLoaderThread extends Thread {
    final PhoenixweeklyActivity activity;
    ListLoaderThread(PhoenixweeklyActivity activity){
        this.activity = activity;
    }
    @SuppressWarnings("unchecked")
    public final void run() {
        Map parameters = new HashMap();
        parameters.put("appId", BrarolorApp.appId);
        parameters.put("deviceNo", UiUtil.getAndroidId(activity));
        parameters.put("isFree", activity.currentCategoryId);
        List categoryList = ArticleRepository.fetchArticleIndex(parameters);
        // The visit time is stamped only when the fetch returned a list, and it is keyed by the
        // category id as a string.
        if (categoryList != null)
            activity.lastVisitTimes.put("" + activity.currentCategoryId, new Date());
        PhoenixweeklyActivity.deliverResults(activity,categoryList);
        PojoLoader loader = new PojoLoader("", "list", PhoenixFiveW.class);
        ArrayList<PhoenixFiveW> list = loader.loadList();
        if (list != null)
            activity.handler.post(new ListPostRunnable(this ,list));
    }
}
