/*
 * Handles a tap on the tip text below the flipper. It starts PhoenixweeklyActivity and finishes
 * the launcher activity, and unlike link taps it does not check linksEnabled.
 */
package cn.brarolor.phoenixweekly.module.main.launcher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.brarolor.phoenixweekly.module.main.activity.PhoenixweeklyActivity;

final class SkipClickListener implements View.OnClickListener {

    private final Activity activity;
    final LauncherController controller;

    SkipClickListener(LauncherController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, PhoenixweeklyActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
