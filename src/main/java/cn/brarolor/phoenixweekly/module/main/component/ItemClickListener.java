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

/**
 * Handles taps on banner pages. Ads open their link in a viewer app; articles open directly or
 * through the article list screen.
 */
final class ItemClickListener
  implements View.OnClickListener
{
  final FlipBanner owner;

  ItemClickListener(FlipBanner paramFlipBanner)
  {
    this.owner = paramFlipBanner;
  }

  public final void onClick(View paramView)
  {
    PhoenixFiveW localPhoenixFiveW = (PhoenixFiveW)paramView.getTag();
    // Offline, a tap only shows a message and nothing opens.
    if (localPhoenixFiveW != null)
      if (UiUtil.isOnline())
      {
        if (localPhoenixFiveW.getType().equals("ad"))
        {
          String str = localPhoenixFiveW.getLink();
          if ((str != null) && (str.startsWith("http://") || str.startsWith("https://")) && (!str.equals("http://")) && (!str.equals("https://")))
          {
            Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(str));
            this.owner.activity.startActivity(localIntent);
          }
        }
        else
        {
          UiUtil.showProgress(this.owner.activity);
          // The progress indicator appears before either path. The task holds the activity only
          // weakly, so it does not keep a closed screen alive.
          if (this.owner.directOpen)
          {
            PhoenixArticle localPhoenixArticle = new PhoenixArticle();
            localPhoenixArticle.setCategoryId(this.owner.categoryId);
            localPhoenixArticle.setCategoryName(this.owner.categoryName);
            localPhoenixArticle.setId(localPhoenixFiveW.getId());
            PhoenixArticleResult localPhoenixArticleResult = new PhoenixArticleResult(localPhoenixArticle);
            new ArticleLoadThread(new WeakReference(this.owner.activity), localPhoenixArticleResult).start();
            return;
          }
          // Without directOpen, the list screen opens at the tapped item's id.
          Intent localIntent = new Intent(this.owner.activity, ArticleListActivity.class);
          localIntent.putExtra("categoryId", this.owner.categoryId);
          localIntent.putExtra("current", localPhoenixFiveW.getId());
          localIntent.putExtra("channelName", this.owner.categoryName);
          this.owner.activity.startActivity(localIntent);
          this.owner.activity.overridePendingTransition(AnimIds.enterAnim, AnimIds.exitAnim);
        }
      }
      else
      {
        UiUtil.showMessageRes(this.owner.activity, StringResIds.noNetwork);
      }
  }
}
