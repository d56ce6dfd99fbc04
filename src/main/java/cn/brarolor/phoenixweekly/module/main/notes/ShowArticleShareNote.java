/*
 * Handles note_show_article_share. A ShareContent body starts a ShareArticleThread, so the article
 * lookup and fetch run off the notifying thread; other bodies are ignored.
 */
package cn.brarolor.phoenixweekly.module.main.notes;

import cn.brarolor.module.INotification;
import cn.brarolor.module.NotificationHandler;
import cn.brarolor.publisher.common.vo.ShareContent;

/**
 * 分享文章  
 */
public final class ShowArticleShareNote implements NotificationHandler {

	@Override
	public final String getInterest() {
		return "note_show_article_share";
	}

	@Override
	public final void handle(INotification notification) {

		if (notification.getBody() instanceof ShareContent) {

			ShareContent shareContent = (ShareContent) notification.getBody();
			
			new ShareArticleThread(ShowArticleShareNote.this, shareContent).start();
		}
	}

}
