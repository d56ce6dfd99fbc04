/*
 * Click handler that does nothing when clicked; BaseActivity sets it on the title bar.
 */
package cn.brarolor.publisher.common.activity;

import android.view.View;

//标题的点击事件
final class NoopClickListener implements View.OnClickListener {
    NoopClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {}

    final BaseActivity activity;
}
