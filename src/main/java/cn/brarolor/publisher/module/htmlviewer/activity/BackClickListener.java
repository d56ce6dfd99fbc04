/*
 * Closes the page viewer when its back control is clicked. When the app uses slide transitions, it
 * swaps in the back-enter and back-exit animations right after finishing.
 */
package cn.brarolor.publisher.module.htmlviewer.activity;

import android.view.View;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.module.htmlviewer.AnimIds;

final class BackClickListener implements android.view.View.OnClickListener{

    final PageContentActivity activity;

    BackClickListener(PageContentActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        activity.finish();
        if (BrarolorApp.useSlideTransition()) {
            activity.overridePendingTransition(AnimIds.backEnter, AnimIds.backExit);
        }
    }
}
