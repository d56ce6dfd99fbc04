/*
 * When the device is online and the activity reports that a refresh is due, this click handler
 * requests a forced refresh and reloads the issue. When offline, it shows the no-network message
 * and loads nothing.
 */
package cn.brarolor.phoenixweekly.module.main.activity;

import android.view.View;

import cn.brarolor.phoenixweekly.StringResIds;
import cn.brarolor.publisher.common.resource.UiUtil;

final class IssueClickListener implements View.OnClickListener {
    final PhoenixweeklyActivity activity;
    IssueClickListener(PhoenixweeklyActivity activity){
        this.activity = activity;
    }
    public final void onClick(View v) {
        if (UiUtil.isOnline()) {
            if (PhoenixweeklyActivity.isRefreshDue(activity)) {
                PhoenixweeklyActivity.requestForceRefresh(activity);
                activity.loadIssue();
            }
        } else {
            UiUtil.showMessageRes(activity, StringResIds.noNetwork);
        }
    }
}
