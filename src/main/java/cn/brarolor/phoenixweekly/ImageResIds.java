package cn.brarolor.phoenixweekly;

/**
 * Screen transition animations (anim).
 */
public final class ImageResIds {
    public static final int resIdFirst = R.anim.pw_slide_in_right;
    public static final int resIdSecond = R.anim.pw_slide_out_left;
    public static final int resIdThird = R.anim.pw_slide_in_left;
    public static final int resIdFourth = R.anim.pw_slide_out_right;
    public static final int enterAnim = R.anim.pw_slide_in_right;
    public static final int exitAnim = R.anim.pw_slide_out_left;
}
