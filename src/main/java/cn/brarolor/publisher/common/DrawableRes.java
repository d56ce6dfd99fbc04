/*
 * A single drawable id for the launch image, copied from R.drawable.
 */
package cn.brarolor.publisher.common;

import cn.brarolor.phoenixweekly.R;

public final class DrawableRes {
    public static final int launchImage = R.drawable.core_launch_image;
}
