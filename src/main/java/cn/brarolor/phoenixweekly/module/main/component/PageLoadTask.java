/*
 * Adds one banner page by calling loadPage on the owner's flipper for its index when run.
 */
package cn.brarolor.phoenixweekly.module.main.component;

final class PageLoadTask
  implements Runnable
{
  final FlipBanner owner;
  private int index;

  public PageLoadTask(FlipBanner owner, int index)
  {
    this.owner = owner;
    this.index = index;
  }

  public final void run()
  {
    this.owner.loadPage(this.owner.flipper, this.index);
  }
}
