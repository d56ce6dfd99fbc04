/*
 * Opens a fixed link in an external viewer when tapped, but only while LauncherPagerAdapter's
 * static launch flag is set. Otherwise clicks do nothing.
 */
package cn.brarolor.phoenixweekly.module.main.component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class LinkClickListener
  implements View.OnClickListener
{
  final LauncherPagerAdapter adapter;
  private final String link;
  private final Activity activity;

  LinkClickListener(LauncherPagerAdapter adapter, String link, Activity activity)
  {
    this.adapter = adapter;
    this.link = link;
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    if (LauncherPagerAdapter.sLaunchFlag)
    {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.link));
      this.activity.startActivity(intent);
    }
  }
}
