/*
 * Fills the banner once per article list: it resets the dots, adds one per article, schedules page
 * loading and starts auto-cycling.
 */
package cn.brarolor.phoenixweekly.module.main.component;

import java.util.ArrayList;

final class PopulateTask
  implements Runnable
{
  final FlipBanner owner;
  private final ArrayList articles;

  PopulateTask(FlipBanner owner, ArrayList articles)
  {
    this.owner = owner;
    this.articles = articles;
  }

  public final void run()
  {
    this.owner.indicatorDots.clear();
    this.owner.indicatorBar.removeAllViews();
    int count = this.articles.size();
    for (int j = 0; j < count; j++)
    {
      this.owner.addIndicator(this.owner.activity);
      // Pages are staggered 50 ms apart, so four articles load at 0, 50, 100 and 150 ms.
      this.owner.handler.postDelayed(new PageLoadTask(this.owner, j), 50 * j);
    }
    // The banner then advances automatically every 3000 ms.
    this.owner.flipper.setFlipInterval(3000);
    this.owner.flipper.startFlipping();
  }
}
