/*
 * Opens a launch page's link with an ACTION_VIEW intent when its image is tapped.
 */
package cn.brarolor.phoenixweekly.module.main.launcher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class LinkClickListener implements View.OnClickListener {

    private final Activity activity;
    final LauncherController controller;

    LinkClickListener(LauncherController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String tag = (String) view.getTag();
        if ((tag != null) && (tag.startsWith("http://") || tag.startsWith("https://")) && (!tag.equals("http://")) && (!tag.equals("https://")) && (controller.linksEnabled)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tag));
            activity.startActivity(intent);
        }
    }
}
