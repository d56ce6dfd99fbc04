/*
 * Background step of a share. When the share content carries a PhoenixWeeklyArticleHtmlLoader, it
 * finds the article at the current page and fills in the image and page URLs, name, title and
 * description. It then hands an ImageRequest for the share image to ShareArticleTask, which
 * broadcasts the share. Content without such a loader leads to nothing.
 */
package cn.brarolor.phoenixweekly.module.main.notes;

import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticle;
import cn.brarolor.phoenixweekly.module.main.PhoenixWeeklyArticleHtmlLoader;
import cn.brarolor.phoenixweekly.module.main.component.ArticleRepository;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.download.image.model.ImageRequest;
import cn.brarolor.publisher.common.resource.UiUtil;
import cn.brarolor.publisher.common.vo.ShareContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ShareArticleThread extends Thread {
	final ShowArticleShareNote note;
	ShareContent shareInfo;

	public ShareArticleThread(ShowArticleShareNote note, ShareContent shareContent) {
		this.note = note;
		shareInfo = shareContent;
		
	}

	public final void run() {
		Object o = shareInfo.getData();
		if (o != null && o instanceof PhoenixWeeklyArticleHtmlLoader) {
			PhoenixWeeklyArticleHtmlLoader loader = (PhoenixWeeklyArticleHtmlLoader) o;
			// Maps the reader's page index to an article id through the loader.
			int articleId = loader.findArticleIdAt(shareInfo.getPageIndex());
			// An id of 0 leaves the name, URLs and text unset. The image request below still runs
			// with whatever the share content already holds.
			if (articleId != 0) {
				shareInfo.setImageName("pad_q1.jpg");
				shareInfo.setArticleName(loader.getArticleName(shareInfo.getPageIndex()));
				// Both URLs sit in the 1/ subfolder of the article's directory: the image
				// pad_q1.jpg, and phone.html with the app id and online=0 as its query.
				shareInfo.setImageUrl(PhoenixWeeklyArticleHtmlLoader.getArticleDirectory(articleId)
						+ "1/pad_q1.jpg");
				shareInfo.setPageUrl(PhoenixWeeklyArticleHtmlLoader.getArticleDirectory(articleId)
						+ "1/" + "phone.html" + "?appId=" + BrarolorApp.appId + "&online=0");

				Map<String, Object> args = new HashMap<String, Object>();
				args.put("appId", BrarolorApp.appId);
				args.put("deviceNo", UiUtil.getAndroidId(shareInfo.getContext()));
				args.put("id", articleId);
				// A fetch by id. Only the first returned article supplies the title and
				// description; an empty or null result leaves them as they were.
				List<PhoenixArticle> articles = ArticleRepository
						.fetchArticles(args);
				if (articles != null && articles.size() > 0) {
					PhoenixArticle article = articles.get(0);
				shareInfo.setDescription(article
						.getDescription());
				shareInfo.setTitle(article.getTitle());
				}
			}
			ImageRequest request = new ImageRequest(shareInfo.getShareImageUrl(),
					shareInfo.getShareImagePath(), shareInfo.getShareImageName());
			new ShareArticleTask(this).execute(request);
		}
	}
	
	
}
