/*
 * Handles the note_push_open notification. The body is a ContextHolder carrying a context and a
 * PhoenixArticleResult. That result is wrapped in a one-article PhoenixWeeklyArticleHtmlLoader and
 * forwarded as note_show_issue_content inside an IssueReaderState.
 */
package cn.brarolor.phoenixweekly.module.main.notes;

import android.content.Context;

import cn.brarolor.module.INotification;
import cn.brarolor.module.NotificationHandler;
import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticleResult;
import cn.brarolor.phoenixweekly.module.main.PhoenixWeeklyArticleHtmlLoader;
import cn.brarolor.publisher.common.vo.ContextHolder;
import cn.brarolor.publisher.common.vo.IssueReaderState;

/**
 * 推送打开的处理  
 *
 */
public final class PushOpenNote implements NotificationHandler {

  @Override public final String getInterest() {
    return "note_push_open";
  }

  @Override public final void handle(INotification notification) {

    ContextHolder ch = (ContextHolder) notification.getBody();
    Context context = ch.getContext();
    final PhoenixArticleResult article = (PhoenixArticleResult) ch.getData();

    // The loader takes arrays of article ids and page counts; here each has a single entry, the
    // pushed article's id and its page total.
    int[] articleIds = new int[1];
    articleIds[0] = article.getId();

    int[] pageCounts = new int[1];
    pageCounts[0] = article.getTotalPages();

    PhoenixWeeklyArticleHtmlLoader loader =
        new PhoenixWeeklyArticleHtmlLoader(article, articleIds, pageCounts, null);

    IssueReaderState state = new IssueReaderState(context, loader);
    BaseCenterControl.getInstance().sendNotification("note_show_issue_content", state);
  }

}
