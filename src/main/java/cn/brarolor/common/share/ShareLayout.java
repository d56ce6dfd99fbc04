package cn.brarolor.common.share;

/**
 * 分享布局资源
 *
 */
public final class ShareLayout {

    /**
     * 分享布局资源
     */
    public static final int layoutId = 2130903067;

}
