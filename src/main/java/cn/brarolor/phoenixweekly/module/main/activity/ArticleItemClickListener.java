/*
 * Opens a tapped article. The row's article view carries a PhoenixArticle as its tag, which is
 * wrapped with the channel name and handed to a background ArticleLoadThread together with the
 * activity's HTML loader.
 */
package cn.brarolor.phoenixweekly.module.main.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.brarolor.phoenixweekly.Ids;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticle;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticleResult;
import cn.brarolor.phoenixweekly.module.main.loader.ArticleLoadThread;
import cn.brarolor.publisher.common.resource.UiUtil;

import java.lang.ref.WeakReference;

final class ArticleItemClickListener implements AdapterView.OnItemClickListener
{
  final ArticleListActivity activity;

  ArticleItemClickListener(final ArticleListActivity activity)
  {
    this.activity = activity;
  }

  public final void onItemClick(final AdapterView parent, final View view, final int position, final long id)
  {
    View clickView = null;
    
    // Rows lacking this view, or whose view carries no article tag, are ignored.
    if ((clickView = view.findViewById(Ids.articleItem)) != null)
    {

      final PhoenixArticle article = (PhoenixArticle) clickView.getTag();

      if (article != null)
      {
        
        UiUtil.showProgress(activity);
        PhoenixArticleResult openArticle = new PhoenixArticleResult(article);
        openArticle.setCategoryName(activity.channelName);

        // The thread holds the activity only weakly, so it does not keep a finished activity
        // reachable while the article loads.
        WeakReference ref = new WeakReference(activity);

        ArticleLoadThread articleOpenThread = new ArticleLoadThread(ref, openArticle);
        articleOpenThread.setHtmlLoader(activity.loader);
        articleOpenThread.start();
      }
    }
  }
}
