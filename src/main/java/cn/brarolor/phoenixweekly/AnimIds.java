/*
 * Slide animation ids for screen transitions. enterAnim and exitAnim refer to the same resources
 * as slideInRight and slideOutLeft.
 */
package cn.brarolor.phoenixweekly;

/**
 * Screen transition animations (anim).
 */
public final class AnimIds {
    public static final int slideInRight = R.anim.pw_slide_in_right;
    public static final int slideOutLeft = R.anim.pw_slide_out_left;
    public static final int slideInLeft = R.anim.pw_slide_in_left;
    public static final int slideOutRight = R.anim.pw_slide_out_right;
    public static final int enterAnim = R.anim.pw_slide_in_right;
    public static final int exitAnim = R.anim.pw_slide_out_left;
}
