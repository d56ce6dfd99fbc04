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

  LinkClickListener(LauncherPagerAdapter paramAdapter, String paramString, Activity paramActivity)
  {
    this.adapter = paramAdapter;
    this.link = paramString;
    this.activity = paramActivity;
  }

  /**
   * The link opens only while LauncherPagerAdapter.sLaunchFlag is true; otherwise the tap does
   * nothing.
   */
  public final void onClick(View paramView)
  {
    if (LauncherPagerAdapter.sLaunchFlag)
    {
      Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(this.link));
      this.activity.startActivity(localIntent);
    }
  }
}
