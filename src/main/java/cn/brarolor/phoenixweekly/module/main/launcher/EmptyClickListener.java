/*
 * Click listener whose onClick does nothing; this class never reads the controller it holds.
 */
package cn.brarolor.phoenixweekly.module.main.launcher;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {

    final LauncherController controller;

    EmptyClickListener(LauncherController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
    }

}
