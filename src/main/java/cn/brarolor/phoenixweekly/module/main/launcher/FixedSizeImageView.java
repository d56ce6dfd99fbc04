/*
 * ZoomImageView used for animated launch pages. It is built with the source bitmap's width and
 * height and answers true to the isFixedLayout hook.
 */
package cn.brarolor.phoenixweekly.module.main.launcher;

import android.content.Context;

import cn.brarolor.publisher.common.component.ZoomImageView;

final class FixedSizeImageView extends ZoomImageView {

    final LauncherController controller;

    FixedSizeImageView(LauncherController launcherController, Context context,int width,int height) {
        super(context, width, height);
        controller = launcherController;
    }

    @Override
    protected final boolean isFixedLayout() {
        return true;
    }

}
