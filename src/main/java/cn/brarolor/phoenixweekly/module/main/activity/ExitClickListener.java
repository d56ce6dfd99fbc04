/*
 * Top-bar back button: finishes the list with a slide-out animation, but does nothing while the
 * search listener has cleared exitOnBack.
 */
package cn.brarolor.phoenixweekly.module.main.activity;

import android.view.View;

import cn.brarolor.phoenixweekly.AnimIds;

final class ExitClickListener implements View.OnClickListener
{
  final ArticleListActivity activity;

  ExitClickListener(final ArticleListActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(final View view)
  {
    if (activity.exitOnBack) {
      activity.finish();
      activity.overridePendingTransition(AnimIds.slideInLeft, AnimIds.slideOutRight);
    }
  }
}
