/*
 * Handles note_show_article_list. The body's context must be an Activity and its data a
 * PhoenixWeeklyArticleHtmlLoader. ArticleListActivity is then started with the article's category
 * id and channel name, the current article id and the loader itself. Other data, or a loader
 * without an article, starts nothing.
 */
package cn.brarolor.phoenixweekly.module.main.notes;

import android.app.Activity;
import android.content.Intent;

import cn.brarolor.module.INotification;
import cn.brarolor.module.NotificationHandler;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticleResult;
import cn.brarolor.phoenixweekly.module.main.PhoenixWeeklyArticleHtmlLoader;
import cn.brarolor.phoenixweekly.module.main.activity.ArticleListActivity;
import cn.brarolor.publisher.common.vo.ContextHolder;

/**
 * 显示文章列表  
 */
public final class ShowArticleListNote implements NotificationHandler {

	@Override
	public final String getInterest() {
		return "note_show_article_list";
	}

	@Override
	public final void handle(INotification notification) {

		ContextHolder ctx = (ContextHolder) notification.getBody();
		Activity activity = (Activity) ctx.getContext();
		Object o = ctx.getData();
		if (o instanceof PhoenixWeeklyArticleHtmlLoader) {
			PhoenixWeeklyArticleHtmlLoader loader = (PhoenixWeeklyArticleHtmlLoader) o;
			PhoenixArticleResult article = loader.getArticle();
			if (article != null) {
				Intent intent = new Intent(activity, ArticleListActivity.class);
				// Stored as an int because ArticleListActivity reads it with getIntExtra.
				intent.putExtra("categoryId", article.getCategoryId().intValue());
				intent.putExtra("channelName", article.getCategoryName());
				
				// "current" is set only when the page index is one of the loader's pages (ads and
				// every page of each article). Without it ArticleListActivity reads -1.
				if (loader != null
						&& loader.getPageIndex() < loader.getPageCount()) {
					intent.putExtra("current",
							loader.findArticleIdAt(loader.getPageIndex()));
				}
				// ArticleListActivity reads this back with getParcelableExtra and hands it to each
				// ArticleLoadThread it starts.
				intent.putExtra("loader", loader);
				activity.startActivity(intent);

			}
		}

	}

}
