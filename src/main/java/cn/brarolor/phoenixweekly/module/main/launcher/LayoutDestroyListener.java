/*
 * LaunchableRelaytiveLayout registers this on its controller. When the controller is destroyed, it
 * nulls the layout's launcher so the layout's touch methods skip it.
 */
package cn.brarolor.phoenixweekly.module.main.launcher;

import cn.brarolor.publisher.common.lifecycle.Destroyable;

final class LayoutDestroyListener implements Destroyable {

    final LaunchableRelaytiveLayout layout;

    LayoutDestroyListener(LaunchableRelaytiveLayout launchableRelaytiveLayout) {
        layout = launchableRelaytiveLayout;
    }

    @Override
    public final void onDestroy() {
        // clear launcher controller reference
        layout.launcher = null;
    }
}
