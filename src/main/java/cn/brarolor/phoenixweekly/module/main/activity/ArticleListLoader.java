package cn.brarolor.phoenixweekly.module.main.activity;

import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticle;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixFiveW;
import cn.brarolor.phoenixweekly.module.main.component.ArticleRepository;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.download.PojoLoader;
import cn.brarolor.publisher.common.resource.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches one page on a background thread, starting at offset plus pageSize, and then loads the
 * category ads.
 */
final class ArticleListLoader extends Thread {
	final ArticleListActivity activity;

	ArticleListLoader(ArticleListActivity activity) {
		this.activity = activity;
	}

	public final void run() {

		List articles = null;
		Map<String, Object> args = null;

		// Starting from -10, this gives begin 0, then 10, then 20.
		activity.offset = (activity.offset + activity.pageSize);
		// Cleared first so that updateHasMore sees only this page's result.
		activity.articles = null;
		args = new HashMap<String, Object>();
		args.put("categoryId", activity.categoryId);
		args.put("begin", activity.offset);
		args.put("size", activity.pageSize);

		if (activity.searching) {
			args.put("queryStr", activity.searchQuery);
			args.put("searchType", "PhoenixArticle");

			PojoLoader pojoLoader = new PojoLoader("/search!searchAjax.action",
					"list", PhoenixArticle.class, args);
			articles = pojoLoader.loadList();
		} else {

			args.put("appId", BrarolorApp.appId);
			args.put("deviceNo", UiUtil.getAndroidId(activity));
			articles = ArticleRepository
					.fetchArticles(args);
		}

		if (articles != null && articles.size() > 0) {

			activity.articles = articles;

			boolean clearAdapter = false;
			if (activity.adapter != null) {
				// For the first page the handler is told to replace the adapter contents (arg1 =
				// 1). Later pages (arg1 = 0) are appended by the handler, on the UI thread.
				if (activity.offset <= 0) {
					clearAdapter = true;
				}
			}

			UiUtil.sendMessage(activity.handler, 3, clearAdapter ? 1 : 0, 0, articles);

		} else {

			// Message 2 is sent only for an empty search result. Message 4 is sent for every empty
			// result.
			if (activity.searching) {
				UiUtil.sendEmpty(activity.handler, 2);
			}

			UiUtil.sendEmpty(activity.handler, 4);
		}
		activity.updateHasMore();

		// The ads request reuses args, including begin, size and any search keys.
		PojoLoader loader = new PojoLoader(
				"/phoenix/phoenix-category-ad!categoryAdJson.action",
				"categoryAdList", PhoenixFiveW.class, args);
		ArrayList categoryAdList = loader.loadList();

		if (categoryAdList != null) {
			ArticleAdPoster adPoster = new ArticleAdPoster(ArticleListLoader.this, categoryAdList);
			// The handler was created with the activity, so setArticles runs on the UI thread. A null
			// list leaves the ads unchanged.
			activity.handler.post(adPoster);
		}

	}

}
