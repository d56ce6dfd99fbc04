/*
 * Sends the note_show_settings notification through the central control singleton, passing the
 * activity as the payload.
 */
package cn.brarolor.phoenixweekly.module.main.activity;

import android.view.View;

import cn.brarolor.module.base.BaseCenterControl;

final class SettingsClickListener implements View.OnClickListener {
    final PhoenixweeklyActivity activity;
    SettingsClickListener(PhoenixweeklyActivity activity){
        this.activity = activity;
    }
    public final void onClick(View v) {
        BaseCenterControl.getInstance().sendNotification("note_show_settings", activity);
    }
}
