/*
 * Runnable that ArticleListLoader posts to the activity's handler, handing a loaded category ad
 * list to the list's banner header.
 */
package cn.brarolor.phoenixweekly.module.main.activity;

import java.util.ArrayList;

final class ArticleAdPoster implements Runnable {
	final ArticleListLoader loader;
	private final ArrayList adList;

	ArticleAdPoster(ArticleListLoader loader,
			ArrayList adList) {
		this.loader = loader;
		this.adList = adList;
	}

	public final void run() {

		if (loader.activity.header != null) {
			loader.activity.header.setArticles(adList);
		}
	}
}
