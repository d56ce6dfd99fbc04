/*
 * Chooses which launch pictures the controller shows and starts the background fetch of new
 * start-pic data. On a first launch it queues four bundled asset names for the pager; otherwise it
 * hands the stored start-pic list to the flipper right away. The stored list is read before the
 * fetch thread starts, so this launch shows the data saved earlier.
 */
package cn.brarolor.phoenixweekly.module.main.launcher;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import cn.brarolor.publisher.common.lifecycle.Destroyable;

public final class LaunchPicLoader implements Destroyable {

    LauncherController controller;
    List pics;
    private Handler handler;

    public LaunchPicLoader(LauncherController controller) {
        this.controller = controller;
        this.controller.addDestroyListener(this);
        this.pics = new ArrayList();
        this.handler = new Handler();
    }

    public final void load() {
        if (controller.firstLaunch) {
            // for the first launch, show the bundled pics
            pics.add("launcher_a.jpg");
            pics.add("launcher_b.jpg");
            pics.add("launcher_c.jpg");
            pics.add("launcher_d.jpg");
            // Posting to the Handler makes showPagerPics run after the current message finishes,
            // not inside load.
            handler.post(new LoadRunnable(this));
        } else {
            List pics = StartPicStore.loadStartPics();
            // update start pic ui
            controller.showPics(pics);
        }

        // fetch start pic json
        StartPicFetcher task = new StartPicFetcher();
        task.start();
    }

    @Override
    public final void onDestroy() {
        pics = null;
    }
}
