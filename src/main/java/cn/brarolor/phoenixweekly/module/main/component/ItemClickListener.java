/*
 * Handles taps on banner pages using the item stored in the view's tag. When offline it only shows
 * a message. An ad opens its web link in an external viewer. An article is either loaded directly
 * on a background thread when directOpen is set, or opened in ArticleListActivity at that article.
 */
package cn.brarolor.phoenixweekly.module.main.component;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.brarolor.phoenixweekly.AnimIds;
import cn.brarolor.phoenixweekly.StringResIds;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticle;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticleResult;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixFiveW;
import cn.brarolor.phoenixweekly.module.main.activity.ArticleListActivity;
import cn.brarolor.phoenixweekly.module.main.loader.ArticleLoadThread;
import cn.brarolor.publisher.common.resource.UiUtil;

import java.lang.ref.WeakReference;

final class ItemClickListener
  implements View.OnClickListener
{
  final FlipBanner owner;

  ItemClickListener(FlipBanner owner)
  {
    this.owner = owner;
  }

  public final void onClick(View view)
  {
    PhoenixFiveW item = (PhoenixFiveW)view.getTag();
    if (item != null)
      if (UiUtil.isOnline())
      {
        if (item.getType().equals("ad"))
        {
          String link = item.getLink();
          if ((link != null) && (link.startsWith("http://") || link.startsWith("https://")) && (!link.equals("http://")) && (!link.equals("https://")))
          {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            this.owner.activity.startActivity(intent);
          }
        }
        else
        {
          // The progress indicator appears before either article path.
          UiUtil.showProgress(this.owner.activity);
          if (this.owner.directOpen)
          {
            PhoenixArticle article = new PhoenixArticle();
            article.setCategoryId(this.owner.categoryId);
            article.setCategoryName(this.owner.categoryName);
            article.setId(item.getId());
            PhoenixArticleResult result = new PhoenixArticleResult(article);
            // The thread gets the activity through a WeakReference and an article carrying only
            // category and id, and the return skips the list screen.
            new ArticleLoadThread(new WeakReference(this.owner.activity), result).start();
            return;
          }
          Intent intent = new Intent(this.owner.activity, ArticleListActivity.class);
          // ArticleListActivity receives the category, the id of the tapped article as the start
          // position, and the channel name.
          intent.putExtra("categoryId", this.owner.categoryId);
          intent.putExtra("current", item.getId());
          intent.putExtra("channelName", this.owner.categoryName);
          this.owner.activity.startActivity(intent);
          // The custom transition must follow startActivity to apply to this launch.
          this.owner.activity.overridePendingTransition(AnimIds.enterAnim, AnimIds.exitAnim);
        }
      }
      else
      {
        UiUtil.showMessageRes(this.owner.activity, StringResIds.noNetwork);
      }
  }
}
