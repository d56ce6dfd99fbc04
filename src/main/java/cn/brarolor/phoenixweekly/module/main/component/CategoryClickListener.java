/*
 * Shows the progress indicator when a category cell is clicked. If the owning activity still
 * exists, it then starts the article list screen for that category with a slide-in-from-right
 * transition.
 */
package cn.brarolor.phoenixweekly.module.main.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.brarolor.phoenixweekly.AnimIds;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticleResult;
import cn.brarolor.phoenixweekly.module.main.activity.ArticleListActivity;
import cn.brarolor.publisher.common.resource.UiUtil;

final class CategoryClickListener implements View.OnClickListener {
    private PhoenixArticleResult article;
    final ArticleResultItemLayout owner;
    public CategoryClickListener(ArticleResultItemLayout owner,PhoenixArticleResult article){
        this.owner = owner;
        this.article = article;
    }
    public void onClick(View v) {
        UiUtil.showProgress(owner.getContext());
        if(owner.activityRef.get() != null){
            Intent intent = new Intent((Context) owner.activityRef.get(), ArticleListActivity.class);
            intent.putExtra("categoryId", article.getCategoryId().intValue());
            intent.putExtra("channelName", article.getCategoryName());
            // The value -1 is the same value the list handler treats as having no current article.
            intent.putExtra("current", -1);
            ((Activity) owner.activityRef.get()).startActivity(intent);
            final Activity activity = (Activity) owner.activityRef.get();
            // The transition override has to follow startActivity to apply to that launch.
            activity.overridePendingTransition(AnimIds.slideInRight, AnimIds.slideOutLeft);
        }
    }
}
