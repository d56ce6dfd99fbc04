/*
 * Closes the search bar and restores exitOnBack so the back button exits again. When a non-blank
 * query was active, it also leaves search mode and reloads the category list from the first page.
 */
package cn.brarolor.phoenixweekly.module.main.activity;

import android.view.View;

import cn.brarolor.publisher.common.resource.UiUtil;

final class ClearSearchClickListener implements View.OnClickListener
{
  final ArticleListActivity activity;

  ClearSearchClickListener(final ArticleListActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(final View view)
  {
    activity.exitOnBack = true;

    if (activity.searchBar != null)
    {
      activity.hideKeyboard();

      activity.searchBar.setVisibility(View.GONE);

      String query = activity.searchQuery;
      // A blank or null query means no search results are on screen, so only the bar is hidden.
      if (!(query == null || "".equals(query.trim())))
      {
        activity.offset = -activity.pageSize;
        activity.searchQuery = null;
        activity.searchInput.setText(null);

        activity.searching = false;

        UiUtil.showProgress(activity);

        
        new ArticleListLoader(activity).start();
      }
    }
  }
}
