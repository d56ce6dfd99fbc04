/*
 * Click handler that finishes the activity it was built with; BaseActivity uses it as the default
 * back action.
 */
package cn.brarolor.publisher.common.activity;

import android.view.View;

//返回点击事件.
final class FinishClickListener implements View.OnClickListener {

    FinishClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
    }

    final BaseActivity activity;
}
